// Host stand-in: a number literal type (1).
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptNumberLiteralType extends TypeScriptType {
}
