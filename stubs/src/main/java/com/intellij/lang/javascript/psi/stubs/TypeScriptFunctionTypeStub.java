// Host stand-in: the index stub of a function type.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType;

public interface TypeScriptFunctionTypeStub extends StubElement<TypeScriptFunctionType> {
}
