// Host stand-in: the index stub of a parameter list.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.JSParameterList;

public interface JSParameterListStub extends StubElement<JSParameterList> {
}
