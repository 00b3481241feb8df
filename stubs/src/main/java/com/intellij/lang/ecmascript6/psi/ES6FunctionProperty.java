// Host stand-in: a method written in an object literal (a() {}).
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSFunction;

public interface ES6FunctionProperty extends ES6Property, JSFunction {
}
