// Host stand-in: the index stub of a type parameter.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;

public interface TypeScriptTypeParameterStub extends StubElement<TypeScriptTypeParameter> {
}
