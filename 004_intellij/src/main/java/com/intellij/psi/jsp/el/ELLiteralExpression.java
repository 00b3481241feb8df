package com.intellij.psi.jsp.el;


/**
 * A string, number, boolean or null literal.
 */
public interface ELLiteralExpression extends ELExpression {
}
