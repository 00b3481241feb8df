package com.intellij.thymeleaf.highlighting;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.highlighting.fixes.DeclareThymeleafVarInCommentFix;
import com.intellij.thymeleaf.lang.psi.ThymeleafReference;
import com.intellij.thymeleaf.lang.psi.ThymesELSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELVariable;

import org.jetbrains.annotations.NotNull;

/**
 * Reports a variable an expression names that resolves to nothing, offering to declare it in a comment. Only names
 * standing on their own are reported: not the members after a dot, nor the "#" expression objects.
 */
public class ThymeleafUnresolvedVariableInspection extends LocalInspectionTool {

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        if (element instanceof ThymesELVariable && !element.getText().startsWith("#") && !isMember(element)
            && ((ThymeleafReference)element).multiResolve(false).length == 0) {
          holder.registerProblem(element, "Cannot resolve variable '" + element.getText() + "'", new DeclareThymeleafVarInCommentFix(element.getText()));
        }
      }
    };
  }

  private static boolean isMember(PsiElement element) {
    final PsiElement parent = element.getParent();
    return parent instanceof ThymesELSelectExpression && ((ThymesELSelectExpression)parent).getField() == element;
  }
}
