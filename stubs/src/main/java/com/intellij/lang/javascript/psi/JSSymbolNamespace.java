// Host stand-in: the namespace of a symbol.
package com.intellij.lang.javascript.psi;

public interface JSSymbolNamespace extends JSNamespace {
}
