// Host stand-in: a type predicate (x is T).
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptTypePredicate extends TypeScriptType {
}
