// Host stand-in: a tuple type ([A, B]).
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptTupleType extends TypeScriptType {
}
