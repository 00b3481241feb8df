// Host stand-in: a variable that exists without a declaration in the text.
package com.intellij.lang.javascript.psi.resolve;

public class ImplicitJSVariableImpl {
}
