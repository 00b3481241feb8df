// Host stand-in: the index stub of the this type.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptThisType;

public interface TypeScriptThisTypeStub extends StubElement<TypeScriptThisType> {
}
