// Host stand-in: a destructuring pattern.
package com.intellij.lang.javascript.psi;

public interface JSDestructuringContainer extends JSElement {
}
