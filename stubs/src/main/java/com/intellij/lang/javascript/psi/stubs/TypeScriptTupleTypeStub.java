// Host stand-in: the index stub of a tuple type.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTupleType;

public interface TypeScriptTupleTypeStub extends StubElement<TypeScriptTupleType> {
}
