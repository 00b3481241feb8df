// Host stand-in: the this expression.
package com.intellij.lang.javascript.psi;

public interface JSThisExpression extends JSExpression {
}
