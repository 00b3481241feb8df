// Host stand-in: a new expression (new A(…)).
package com.intellij.lang.javascript.psi;

public interface JSNewExpression extends JSCallExpression {
}
