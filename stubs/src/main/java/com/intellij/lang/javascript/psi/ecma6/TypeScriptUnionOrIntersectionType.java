// Host stand-in: a union or intersection type (A | B, A & B).
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptUnionOrIntersectionType extends TypeScriptType {
}
