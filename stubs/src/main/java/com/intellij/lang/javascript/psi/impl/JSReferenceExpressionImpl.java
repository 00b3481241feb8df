// Host stand-in: a reference expression of a tree: its name is the text after its last dot.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSReferenceExpressionImpl extends ASTWrapperPsiElement implements JSReferenceExpression {
  public JSReferenceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** The qualifier resolving starts from. */
  @Nullable
  public com.intellij.lang.javascript.psi.JSExpression getResolveQualifier() {
    return getQualifier();
  }

  @Nullable
  @Override
  public String getReferenceName() {
    String text = getText();
    return text == null ? null : text.substring(text.lastIndexOf('.') + 1).trim();
  }

  /**
   * Offers the processor the declarations seen from the place, scope by scope up to the file: the named children of
   * each enclosing element (expressions aside), the variables of its var statements, the parameters of its parameter
   * list and the bindings and specifiers of its imports, and in a function or file also the var declarations of its
   * nested blocks and loops; false
   * when the processor stopped. A qualified reference has no local declarations. The stand-in offers every declaration
   * of each scope, whatever the flags.
   */
  public static boolean doProcessLocalDeclarations(@NotNull com.intellij.psi.PsiElement place,
                                                   @Nullable com.intellij.lang.javascript.psi.JSExpression qualifier,
                                                   @NotNull com.intellij.psi.scope.PsiScopeProcessor processor,
                                                   boolean skipDeclarationsOfPlace, boolean completion,
                                                   @Nullable com.intellij.psi.PsiElement stopAt) {
    if (qualifier != null) return true;
    com.intellij.psi.ResolveState state = com.intellij.psi.ResolveState.initial();
    for (com.intellij.psi.PsiElement scope = place; scope != null && scope != stopAt; scope = scope.getParent()) {
      for (com.intellij.psi.PsiElement child = scope.getFirstChild(); child != null; child = child.getNextSibling()) {
        java.util.List<com.intellij.psi.PsiElement> candidates = new java.util.ArrayList<>();
        if (child instanceof com.intellij.lang.javascript.psi.JSVarStatement) {
          candidates.addAll(java.util.Arrays.asList(((com.intellij.lang.javascript.psi.JSVarStatement)child).getVariables()));
        }
        else if (child instanceof com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration) {
          com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration declaration = (com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration)child;
          candidates.addAll(java.util.Arrays.asList(declaration.getImportedBindings()));
          candidates.addAll(java.util.Arrays.asList(declaration.getImportSpecifiers()));
        }
        else if (child instanceof com.intellij.lang.javascript.psi.JSParameterList) {
          candidates.addAll(java.util.Arrays.asList(((com.intellij.lang.javascript.psi.JSParameterList)child).getParameters()));
        }
        else if (child instanceof com.intellij.psi.PsiNamedElement && !(child instanceof com.intellij.lang.javascript.psi.JSExpression)) {
          candidates.add(child);
        }
        for (com.intellij.psi.PsiElement candidate : candidates) {
          if (!processor.execute(candidate, state)) return false;
        }
      }
      if (scope instanceof com.intellij.lang.javascript.psi.JSFunction || scope instanceof com.intellij.psi.PsiFile) {
        java.util.List<com.intellij.psi.PsiElement> hoisted = new java.util.ArrayList<>();
        collectNestedVars(scope, hoisted, true);
        for (com.intellij.psi.PsiElement candidate : hoisted) {
          if (!processor.execute(candidate, state)) return false;
        }
      }
      if (scope instanceof com.intellij.psi.PsiFile) break;
    }
    return true;
  }

  /** The variables of the var statements nested in blocks and loops of the element (functions aside): a function sees them all. */
  private static void collectNestedVars(@NotNull com.intellij.psi.PsiElement element, @NotNull java.util.List<com.intellij.psi.PsiElement> result,
                                        boolean top) {
    for (com.intellij.psi.PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof com.intellij.lang.javascript.psi.JSFunction) continue;
      if (!top && child instanceof com.intellij.lang.javascript.psi.JSVarStatement &&
          ((com.intellij.lang.javascript.psi.JSVarStatement)child).getVarKeyword() == com.intellij.lang.javascript.psi.JSVarStatement.VarKeyword.VAR) {
        result.addAll(java.util.Arrays.asList(((com.intellij.lang.javascript.psi.JSVarStatement)child).getVariables()));
      }
      else if (!(child instanceof com.intellij.lang.javascript.psi.JSVarStatement)) {
        collectNestedVars(child, result, false);
      }
    }
  }
}
