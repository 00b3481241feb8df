// Host stand-in: a statement-level element of the script language.
package com.intellij.lang.javascript.psi;

public interface JSSourceElement extends JSElement {
}
