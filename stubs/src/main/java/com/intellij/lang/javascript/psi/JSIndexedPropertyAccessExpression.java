// Host stand-in: an indexed access (a[b]).
package com.intellij.lang.javascript.psi;

public interface JSIndexedPropertyAccessExpression extends JSExpression {
}
