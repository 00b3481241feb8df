// Host stand-in: a function written as an expression.
package com.intellij.lang.javascript.psi;

public interface JSFunctionExpression extends JSFunction, JSExpression {
  /** The variable (var a = function…) or property (a: function…) the function is assigned to. */
  @org.jetbrains.annotations.Nullable
  default com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement getElementAssignedTo() {
    com.intellij.psi.PsiElement parent = getParent();
    if (parent instanceof JSVariable) return (JSVariable)parent;
    if (parent instanceof JSProperty && parent instanceof com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement) {
      return (com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement)parent;
    }
    return null;
  }
}
