// Host stand-in: the index stub of a named type.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;

public interface TypeScriptSingleTypeStub extends StubElement<TypeScriptSingleType> {
}
