// Host stand-in: the index stub of an array type.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptArrayType;

public interface TypeScriptArrayTypeStub extends StubElement<TypeScriptArrayType> {
}
