// Host stand-in: a for (…;…;…) loop.
package com.intellij.lang.javascript.psi;

public interface JSForStatement extends JSStatement {
}
