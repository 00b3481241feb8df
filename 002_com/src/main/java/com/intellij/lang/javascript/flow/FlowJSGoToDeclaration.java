/*
 * Finds a go-to-declaration target by querying the project's Flow server, for elements whose
 * parent is Flow JS. Arguments of require calls resolve to the module. Other elements resolve to
 * their definition, and a definition inside an import/export specifier is followed one step
 * further. Null is returned when the source, document, service or config is missing, or when the
 * parent is not Flow JS.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.javascript.JavaScriptReferenceContributor;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nullable;

public class FlowJSGoToDeclaration {

  @Nullable
  public static PsiElement getGotoDeclarationTarget(@Nullable PsiElement sourceElement, Document document) {
    if (sourceElement == null || document == null) return null;
    PsiElement parent = sourceElement.getParent();
    if (parent.getLanguage() == JavaScriptSupportLoader.FLOW_JS) {
      PsiFile file = parent.getContainingFile();
      FlowJSServerService service = FlowJSServerService.getService(file.getProject());
      VirtualFile virtualFile = file.getViewProvider().getVirtualFile();
      if (service == null) return null;
      FlowJSConfig config = service.getConfig(virtualFile);
      if (config == null) return null;
      // The pattern is matched against the source's parent, so only elements sitting in a require
      // argument position take the module path.
      if (JavaScriptReferenceContributor.REQUIRE_ARG_PLACE.accepts(sourceElement.getParent())) {
        return service.findModuleOfElement(virtualFile, sourceElement, config);
      }
      PsiElement element = service.getDefinitionOfElement(document, virtualFile, sourceElement, config);
      if (element != null) {
        PsiElement elementsParent = element.getParent();
        // Exactly one import hop is followed; if the specifier does not resolve, the specifier's
        // own element is kept.
        if (elementsParent != null && elementsParent instanceof ES6ImportExportSpecifier) {
          PsiElement resolveElement = ((ES6ImportExportSpecifier)element.getParent()).resolve();
          if (resolveElement != null) {
            element = resolveElement;
          }
        }
      }
      return element;
    }

    return null;

  }
}
