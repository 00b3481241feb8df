// Host stand-in: a postfix expression (a++).
package com.intellij.lang.javascript.psi;

public interface JSPostfixExpression extends JSExpression {
}
