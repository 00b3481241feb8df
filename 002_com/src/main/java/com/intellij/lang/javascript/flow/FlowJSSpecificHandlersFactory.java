/*
 * Supplies a reference resolver for Flow files that first asks the Flow server for the declaration
 * through FlowJSGoToDeclaration, when Flow resolve is enabled in the project's Flow settings. It
 * falls back to the inherited ES6 resolution when the setting is off or missing, or when the
 * server yields nothing. Referenced names are passed through the TypeScript primitive-type
 * adjustment.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.lang.ecmascript6.ES6SpecificHandlersFactory;
import com.intellij.lang.javascript.ecmascript6.TypeScriptReferenceExpressionResolver;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.JSReferenceExpressionResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSSpecificHandlersFactory extends ES6SpecificHandlersFactory {
  @NotNull
  @Override
  public JSResolveUtil.Resolver<JSReferenceExpressionImpl> createReferenceExpressionResolver(final JSReferenceExpressionImpl referenceExpression, final PsiFile containingFile) {
    JSReferenceExpressionResolver resolver = new JSReferenceExpressionResolver(referenceExpression, containingFile) {
      @Override
      public ResolveResult[] doResolve() {
        FlowSettings settings = FlowSettingsManager.getInstance(referenceExpression.getProject()).getFlowSettings();
        if (settings != null && settings.getFlowResolveEnable()) {
          List<ResolveResult> resolveResults = ContainerUtil.newArrayList();
          // If the document is null, getGotoDeclarationTarget returns null and the inherited
          // resolution runs instead.
          PsiElement element = FlowJSGoToDeclaration.getGotoDeclarationTarget(referenceExpression, PsiDocumentManager
              .getInstance(containingFile.getProject()).getDocument(containingFile));
          if (element != null) {
            // The server's target is replaced by the nearest enclosing JSQualifiedNamedElement
            // above it, so the reference resolves to a named declaration. If there is none, the
            // target itself is used.
            JSQualifiedNamedElement parent = PsiTreeUtil.getParentOfType(element, JSQualifiedNamedElement.class);
            ResolveResult result = new JSResolveResult(parent != null ? parent : element);
            resolveResults.add(result);
          }
          // The list holds at most one result; an empty list means the server found nothing, so
          // standard ES6 resolution decides.
          if (resolveResults.isEmpty()) return super.doResolve();
          return resolveResults.toArray(new ResolveResult[0]);
        }
        else return super.doResolve();
      }

      @Nullable
      @Override
      protected String adjustReferencedName(@NotNull JSReferenceExpression ref) {
        // Names that match primitive types are adjusted the same way the TypeScript resolver does
        // before lookup.
        return TypeScriptReferenceExpressionResolver.adjustPrimitiveTypes(ref);
      }

    };

    return resolver;
  }
}
