// Host stand-in: a for (… in/of …) loop.
package com.intellij.lang.javascript.psi;

public interface JSForInStatement extends JSStatement {
}
