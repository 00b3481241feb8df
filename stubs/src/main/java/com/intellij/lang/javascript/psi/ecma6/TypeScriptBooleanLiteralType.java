// Host stand-in: a boolean literal type (true).
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptBooleanLiteralType extends TypeScriptType {
}
