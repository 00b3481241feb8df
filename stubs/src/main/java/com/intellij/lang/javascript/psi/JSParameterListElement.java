// Host stand-in: an element of a parameter list.
package com.intellij.lang.javascript.psi;

public interface JSParameterListElement extends JSNamedElement {
}
