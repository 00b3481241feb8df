// Host stand-in: a class written as an expression.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSExpression;

public interface JSClassExpression extends JSExpression {
}
