// Host stand-in: the index stub of an object type.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;

public interface TypeScriptObjectTypeStub extends StubElement<TypeScriptObjectType> {
}
