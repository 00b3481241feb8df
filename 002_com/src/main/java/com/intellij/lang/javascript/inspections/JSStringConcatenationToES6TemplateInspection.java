/*
 * Reports binary and conditional expressions that can be rewritten as an ES6 template string and
 * attaches a quick fix to each. Both visit methods pass the node to installFix. installFix skips
 * code that is not ES6-compatible and registers a problem only when the helper's
 * ExpressionIterator, created with true, accepts the expression.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.intentions.ES6CoolRefactoring;
import com.intellij.lang.javascript.intentions.JSStringConcatenationToES6TemplateHelper;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JSStringConcatenationToES6TemplateInspection extends JSInspection implements ES6CoolRefactoring {

  @NotNull
  protected PsiElementVisitor createVisitor(ProblemsHolder holder, LocalInspectionToolSession session) {
    final JSElementVisitor o = new JSElementVisitor() {
      @Override
      public void visitJSBinaryExpression(final JSBinaryExpression node) {
        // The base visitor's handling runs before the check.
        super.visitJSBinaryExpression(node);
        installFix(node);
      }

      private void installFix(JSExpression node) {
        if (!ES6CoolRefactoring.isEs6Compatible(node)) return;

        // The quick fix gets the same node the problem is registered on.
        if (new JSStringConcatenationToES6TemplateHelper.ExpressionIterator(true).iterateBinaryExpression(node)) {
          holder.registerProblem(node,
                                 JSBundle.message("js.replace.string.concatenation.with.es6.template.inspection.name"),
                                 new JSStringConcatenationToES6TemplateQuickFix(node));
        }
      }

      @Override
      public void visitJSConditionalExpression(final JSConditionalExpression node) {
        super.visitJSConditionalExpression(node);
        installFix(node);
      }
    };
    return o;
  }

}
