// Host stand-in: a string literal type ("a").
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptStringLiteralType extends TypeScriptType {
}
