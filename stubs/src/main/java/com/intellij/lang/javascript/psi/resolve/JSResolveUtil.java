// Host stand-in: resolve helpers of the script language.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;

public class JSResolveUtil {
  private JSResolveUtil() {
  }

  /**
   * Where names used at the element are looked for: the whole project when it has one (its class roots and the content
   * of its modules, where its script files lie), else the element's file.
   */
  @org.jetbrains.annotations.NotNull
  public static com.intellij.psi.search.GlobalSearchScope getResolveScope(@org.jetbrains.annotations.NotNull com.intellij.psi.PsiElement element) {
    com.intellij.openapi.project.Project project = element.getProject();
    if (project == null) return com.intellij.psi.search.GlobalSearchScope.fileScope(element.getContainingFile());
    return new com.intellij.psi.search.GlobalSearchScope(project, com.intellij.psi.search.GlobalSearchScope.allScope(project).getClassRoots()) {
      @Override
      public boolean contains(@org.jetbrains.annotations.NotNull com.intellij.openapi.vfs.VirtualFile file) {
        return super.contains(file) || com.intellij.openapi.roots.ProjectFileIndex.SERVICE.getInstance(project).isInContent(file);
      }
    };
  }

  /** The type of an expression; the stand-in has no type evaluator, so there is none. */
  @org.jetbrains.annotations.Nullable
  public static com.intellij.lang.javascript.psi.JSType getExpressionJSType(@org.jetbrains.annotations.Nullable com.intellij.lang.javascript.psi.JSExpression expression) {
    return null;
  }

  /** The qualified name of an expression's type; without a type evaluator, none. */
  @org.jetbrains.annotations.Nullable
  public static String getQualifiedExpressionType(@org.jetbrains.annotations.Nullable com.intellij.lang.javascript.psi.JSExpression expression,
                                                  @org.jetbrains.annotations.Nullable com.intellij.psi.PsiFile file) {
    return null;
  }

  /** The class the element is in. */
  @org.jetbrains.annotations.Nullable
  public static com.intellij.lang.javascript.psi.ecmal4.JSClass getClassOfContext(@org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement element) {
    return com.intellij.psi.util.PsiTreeUtil.getParentOfType(element, com.intellij.lang.javascript.psi.ecmal4.JSClass.class, false);
  }

  /** The declarations of the name right in the scope (and in its var statements). */
  @org.jetbrains.annotations.NotNull
  public static java.util.List<com.intellij.lang.javascript.psi.JSElement> findNamedElementsInScope(@org.jetbrains.annotations.NotNull String name,
                                                                                                     @org.jetbrains.annotations.NotNull com.intellij.lang.javascript.psi.JSElement scope) {
    java.util.List<com.intellij.lang.javascript.psi.JSElement> result = new java.util.ArrayList<>();
    for (com.intellij.psi.PsiElement child : scope.getChildren()) {
      com.intellij.psi.PsiElement[] candidates = child instanceof com.intellij.lang.javascript.psi.JSVarStatement
                                                 ? ((com.intellij.lang.javascript.psi.JSVarStatement)child).getVariables()
                                                 : new com.intellij.psi.PsiElement[]{child};
      for (com.intellij.psi.PsiElement candidate : candidates) {
        if (candidate instanceof com.intellij.lang.javascript.psi.JSElement && candidate instanceof com.intellij.psi.PsiNamedElement &&
            name.equals(((com.intellij.psi.PsiNamedElement)candidate).getName())) {
          result.add((com.intellij.lang.javascript.psi.JSElement)candidate);
        }
      }
    }
    return result;
  }

  /** A reference written where a type is expected (in a type or an extends list). */
  public static boolean isExprInStrictTypeContext(@org.jetbrains.annotations.NotNull com.intellij.lang.javascript.psi.JSReferenceExpression expression) {
    com.intellij.psi.PsiElement parent = expression.getParent();
    return parent instanceof com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration ||
           parent instanceof com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
  }

  /**
   * Offers the processor the declarations of the scope: its named children and the variables of its var statements
   * (those of a module are in its body), wherever the last parent lies, since the typed dialect's declarations are
   * seen throughout their scope; false when the processor stopped.
   */
  public static boolean processDeclarationsInScope(@org.jetbrains.annotations.NotNull com.intellij.lang.javascript.psi.JSElement scope,
                                                   @org.jetbrains.annotations.NotNull com.intellij.psi.scope.PsiScopeProcessor processor,
                                                   @org.jetbrains.annotations.NotNull com.intellij.psi.ResolveState state,
                                                   @org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement lastParent,
                                                   @org.jetbrains.annotations.NotNull com.intellij.psi.PsiElement place) {
    com.intellij.lang.javascript.psi.JSBlockStatement body = scope instanceof com.intellij.lang.javascript.psi.ecma6.TypeScriptModule
      ? com.intellij.psi.util.PsiTreeUtil.getChildOfType(scope, com.intellij.lang.javascript.psi.JSBlockStatement.class) : null;
    if (body != null) return processDeclarationsInScope(body, processor, state, lastParent, place);
    for (com.intellij.psi.PsiElement child = scope.getFirstChild(); child != null; child = child.getNextSibling()) {
      com.intellij.psi.PsiElement[] candidates = child instanceof com.intellij.lang.javascript.psi.JSVarStatement
                                                 ? ((com.intellij.lang.javascript.psi.JSVarStatement)child).getVariables()
                                                 : new com.intellij.psi.PsiElement[]{child};
      for (com.intellij.psi.PsiElement candidate : candidates) {
        if (candidate instanceof com.intellij.psi.PsiNamedElement && !processor.execute(candidate, state)) return false;
      }
    }
    return true;
  }

  /** The children of the file whose nodes are of the type (the file's stubs of that type). */
  @org.jetbrains.annotations.NotNull
  public static com.intellij.psi.PsiElement[] getStubbedChildren(@org.jetbrains.annotations.NotNull com.intellij.psi.PsiElement parent,
                                                                 @org.jetbrains.annotations.NotNull com.intellij.psi.tree.IElementType type) {
    java.util.List<com.intellij.psi.PsiElement> result = new java.util.ArrayList<>();
    for (com.intellij.psi.PsiElement child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode() != null && child.getNode().getElementType() == type) result.add(child);
    }
    return result.toArray(com.intellij.psi.PsiElement.EMPTY_ARRAY);
  }

  /** Resolves a reference of type T. */
  public interface Resolver<T> {
    @NotNull
    ResolveResult[] resolve(@NotNull T ref, boolean incompleteCode);
  }
}
