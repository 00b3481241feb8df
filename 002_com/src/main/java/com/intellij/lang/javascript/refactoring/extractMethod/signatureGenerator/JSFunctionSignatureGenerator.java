/*
 * Builds the text of a JavaScript function signature for extracting a method: a header chosen by
 * scope and by whether the function is an expression, then a parenthesized parameter list, then an
 * ending that is empty here. getSignature runs these protected steps in that fixed order on one
 * shared builder, so subclasses can override any step.
 */
package com.intellij.lang.javascript.refactoring.extractMethod.signatureGenerator;

import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class JSFunctionSignatureGenerator {

  public StringBuilder getSignature(@NotNull JSFunctionSignatureInfo info, PsiElement context) {

    StringBuilder result = new StringBuilder();

    appendFunctionNameWithModifiers(info, result, context);

    appendFunctionParameters(info, result);

    appendFunctionEnding(info, result);

    return result;
  }

  protected boolean isAvailableFunctionExpressionInClass() {
    return false;
  }

  protected void appendFunctionNameWithModifiers(JSFunctionSignatureInfo info, StringBuilder result, PsiElement context) {
    // In class scope only the bare name is written, unless the function is an expression and
    // isAvailableFunctionExpressionInClass allows it; the base returns false, so class members get
    // bare names.
    if (info.getScope() == JSFunctionSignatureInfo.Scope.CLASS &&
        (!info.isFunctionExpression() || !isAvailableFunctionExpressionInClass())) {
      result.append(info.getFunctionName());
      return;
    }

    if (info.isFunctionExpression()) {
      appendFunctionExpression(info, result);
    } else {
      if (info.getScope() != JSFunctionSignatureInfo.Scope.CLASS) {
        result.append("function ");
      }
      result.append(info.getFunctionName());
    }
  }

  private void appendFunctionExpression(JSFunctionSignatureInfo info, StringBuilder result) {
    boolean isObjectScope = info.getScope() == JSFunctionSignatureInfo.Scope.JS_OBJECT;

    if (!isObjectScope) {
      if (info.getFunctionAnchor() != null) {
        result.append(info.getFunctionAnchor()).append(".");
      } else {
        result.append("var ");
      }

    }

    // Example: name f with anchor this gives "this.f = function "; with no anchor "var f =
    // function "; in object scope "f:function ".
    result.append(info.getFunctionName()).append(isObjectScope ? ":" : " = ").append("function ");
  }

  protected void appendFunctionParameters(JSFunctionSignatureInfo info, StringBuilder result) {
    result.append("(");
    // Only the first element of each name/type pair is used, joined by "," with no space, so
    // parameters a and b give "(a,b)".
    result.append(StringUtil.join(info.getParameters(), parameter -> getFunctionParameter(parameter), ","));
    result.append(")");
  }

  @NotNull
  protected String getFunctionParameter(Couple<String> parameterWithType) {
    return parameterWithType.first;
  }

  /**
   * Empty here, so the signature ends at the closing parenthesis unless a subclass appends more.
   */
  protected void appendFunctionEnding(JSFunctionSignatureInfo info, StringBuilder result) {

  }
}
