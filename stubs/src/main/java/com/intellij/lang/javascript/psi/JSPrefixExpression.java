// Host stand-in: a prefix expression (++a, !a).
package com.intellij.lang.javascript.psi;

public interface JSPrefixExpression extends JSExpression {
}
