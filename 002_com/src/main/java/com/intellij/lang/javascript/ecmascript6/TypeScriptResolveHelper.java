/*
 * Supplies JavaScript resolve callbacks for TypeScript code, mostly as fixed answers that turn off
 * class lookup, imports and package walks, plus two methods that do real work.
 * bindReferenceToElement rewrites a reference into a dotted expression, and processGlobalThings
 * feeds global declarations from the stub index or the class resolver to a scope processor.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.flex.JSResolveHelper;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveProcessorBase;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSNamespaceMembersIndex;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.Processor;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptResolveHelper implements JSResolveHelper {
  @Override
  @Nullable
  public PsiElement findClassByQName(final String link, final Project project, final String className, final GlobalSearchScope scope) {
    // Returns null in every case, so no class is found by qualified name here.
    return null;
  }

  @Override
  public boolean importClass(PsiScopeProcessor processor, final PsiNamedElement file) {
    // Returns true without consulting the processor or the file; the package and type-name
    // callbacks below do the same with their arguments.
    return true;
  }

  @Override
  public boolean processPackage(final String packageQualifierText,
                                final String resolvedName,
                                final Processor<VirtualFile> processor, final GlobalSearchScope globalSearchScope, final Project project) {
    return true;
  }

  @Override
  public boolean isAdequatePlaceForImport(final PsiElement place) {
    return false;
  }

  @Override
  public boolean resolveTypeNameUsingImports(final ResolveProcessor processor, final PsiNamedElement parent) {
    return true;
  }

  @Override
  public long getResolveResultTimestamp(final PsiElement candidate) {
    // Returns -1 for every candidate, with no timestamp computed.
    return -1L;
  }

  @Override
  public JSReferenceExpression bindReferenceToElement(JSReferenceExpression ref,
                                                      String name,
                                                      String newName,
                                                      boolean justMakeQualified,
                                                      PsiNamedElement element) {
    // The rewrite happens only for a TypeScript target, a request just to qualify, and a dotted
    // name such as "a.b.C"; otherwise ref is returned as is and newName is unused.
    if (DialectDetector.isTypeScript(element) && justMakeQualified && name != null && name.contains(".")) {
      ASTNode newChild = JSChangeUtil.createExpressionFromText(ref.getProject(), name);
      // The new expression takes the old node's place in the parent, so the method must return the
      // element built from it rather than the detached ref.
      ref.getParent().getNode().replaceChild(ref.getNode(), newChild);
      ref = (JSReferenceExpression)newChild.getPsi();
    }
    return ref;
  }

  @Override
  public boolean isStrictTypeContext(final PsiElement element) {
    return true;
  }

  public static boolean processGlobalThings(final JSResolveProcessorBase processor, final ResolveState state, @NotNull final PsiElement place) {
    // Stays true unless some processor call in the unnamed branch returns false, and that branch
    // keeps going after a false.
    boolean result = true;

    final String resolvedName = processor.getName();
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(place);
    Project project = place.getProject();
    if (resolvedName == null) {
      // The original file is used for the comparison, so a non-physical copy of the file being
      // edited still excludes its own declarations.
      PsiFile placeOriginalFile = place.getContainingFile().getOriginalFile();
      // With no name, enumerates every element indexed under the empty key in the resolve scope
      // and passes on qualified named ones whose execution scope is another file.
      for (JSElement element : StubIndex.getElements(JSNamespaceMembersIndex.KEY, "", project, scope, JSElement.class)) {
        if (element instanceof JSQualifiedNamedElement) {
          final PsiElement scopeElement = JSPsiImplUtils.getExecutionScope(element);
          if (scopeElement instanceof PsiFile && !placeOriginalFile.equals(scopeElement))  {
            result &= processor.execute(element, state);
          }
        }
      }
    } else {
      Collection<JSQualifiedNamedElement> elements = TypeScriptClassResolver.getInstance().
        findGlobalElementsByQName(resolvedName, scope);
      for(JSQualifiedNamedElement element:elements) {
        // Only elements with an explicit namespace are passed on, and their processor results are
        // ignored, so this branch always leaves result true.
        if (element.isNamespaceExplicitlyDeclared()) processor.execute(element, state);
      }
    }
    return result;
  }
}
