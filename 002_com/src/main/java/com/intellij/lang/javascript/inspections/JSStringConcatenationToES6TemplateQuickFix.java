/*
 * Keeps a smart pointer to the reported expression from report time; on apply it re-reads the
 * pointer, stops if the expression is gone, and hands it to the helper's assembler.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.intentions.JSStringConcatenationToES6TemplateHelper;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.openapi.project.Project;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import org.jetbrains.annotations.NotNull;

/**
 * Replaces the reported concatenation (or conditional) with the template string the helper assembles from it.
 */
public class JSStringConcatenationToES6TemplateQuickFix implements LocalQuickFix {
  /**
   * A smart pointer rather than the expression itself, so the fix can still find the expression
   * after edits shift the tree between report and apply.
   */
  private final SmartPsiElementPointer<JSExpression> myPointer;

  public JSStringConcatenationToES6TemplateQuickFix(@NotNull JSExpression expression) {
    myPointer = SmartPointerManager.getInstance(expression.getProject()).createSmartPsiElementPointer(expression);
  }

  @NotNull
  @Override
  public String getFamilyName() {
    // The family name is read from the message bundle by key.
    return JSBundle.message("js.replace.string.concatenation.with.es6.template.fix.name");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    JSExpression expression = myPointer.getElement();
    // The expression is gone once the tree changed since the problem was reported.
    if (expression == null || !expression.isValid()) return;
    // The whole reported expression goes to iterateBinaryExpression, not just its operands.
    new JSStringConcatenationToES6TemplateHelper.TemplateAssembler(project, true).create().iterateBinaryExpression(expression);
  }
}
