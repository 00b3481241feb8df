// Host stand-in: a function type ((a: A) => B).
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptFunctionType extends TypeScriptType {
}
