// Host stand-in: the index stub of a literal type (string, number, boolean).
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;

public interface TypeScriptLiteralTypeStub<T extends TypeScriptType> extends StubElement<T> {
}
