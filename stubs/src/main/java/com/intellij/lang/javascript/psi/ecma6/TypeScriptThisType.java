// Host stand-in: the this type.
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptThisType extends TypeScriptType {
}
