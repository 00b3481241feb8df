// Host stand-in: a statement of the script language.
package com.intellij.lang.javascript.psi;

public interface JSStatement extends JSSourceElement {
}
