// Host stand-in: a field of a class.
package com.intellij.lang.javascript.psi;

public interface JSField extends JSVariable {
}
