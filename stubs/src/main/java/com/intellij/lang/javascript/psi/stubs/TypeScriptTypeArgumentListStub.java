// Host stand-in: the index stub of type arguments.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;

public interface TypeScriptTypeArgumentListStub extends StubElement<TypeScriptTypeArgumentList> {
}
