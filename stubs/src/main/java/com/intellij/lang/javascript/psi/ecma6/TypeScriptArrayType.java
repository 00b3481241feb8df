// Host stand-in: an array type (T[]).
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptArrayType extends TypeScriptType {
}
