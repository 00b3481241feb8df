// Host stand-in: the index stub of a parameter.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSParameter;

public interface JSParameterStub extends JSVariableStub<JSParameter> {
}
