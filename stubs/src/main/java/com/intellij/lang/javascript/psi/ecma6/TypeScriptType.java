// Host stand-in: a type of the typed dialect.
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptType extends JSTypeDeclaration {
}
