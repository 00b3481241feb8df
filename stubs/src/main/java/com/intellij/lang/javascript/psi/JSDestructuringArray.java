// Host stand-in: an array destructuring pattern ([a, b]).
package com.intellij.lang.javascript.psi;

public interface JSDestructuringArray extends JSDestructuringContainer {
}
