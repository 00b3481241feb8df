// Host stand-in: a named type (A, a.B<C>).
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptSingleType extends TypeScriptType {
}
