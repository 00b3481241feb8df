// Host stand-in: a block of statements ({ … }).
package com.intellij.lang.javascript.psi;

public interface JSBlockStatement extends JSStatement {
}
