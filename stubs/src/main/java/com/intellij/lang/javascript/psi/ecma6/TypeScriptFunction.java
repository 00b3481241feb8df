// Host stand-in: a function of the typed dialect.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSFunction;

public interface TypeScriptFunction extends JSFunction, TypeScriptTypeParameterListOwner {
}
