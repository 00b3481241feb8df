// Host stand-in: the index stub of a typeof type.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeofType;

public interface TypeScriptTypeofTypeStub extends StubElement<TypeScriptTypeofType> {
}
