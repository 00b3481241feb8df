// Host stand-in: a resolve context element that applies an instance context.
package com.intellij.lang.javascript.psi.resolve.context;

public class JSApplyInstanceContextElement {
}
