// Host stand-in: the index stub of a variable.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.JSVariable;

public interface JSVariableStub<T extends JSVariable> extends StubElement<T> {
}
