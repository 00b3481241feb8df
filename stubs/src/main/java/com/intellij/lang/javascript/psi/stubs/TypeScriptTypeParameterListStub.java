// Host stand-in: the index stub of type parameters.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;

public interface TypeScriptTypeParameterListStub extends StubElement<TypeScriptTypeParameterList> {
}
