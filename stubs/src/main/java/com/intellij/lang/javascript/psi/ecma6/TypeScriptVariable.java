// Host stand-in: a variable of the typed dialect.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSVariable;

public interface TypeScriptVariable extends JSVariable {
}
