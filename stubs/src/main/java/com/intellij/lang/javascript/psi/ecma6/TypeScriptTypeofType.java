// Host stand-in: a typeof type (typeof a).
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptTypeofType extends TypeScriptType {
}
