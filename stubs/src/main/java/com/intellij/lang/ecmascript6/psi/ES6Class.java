// Host stand-in: a class declaration of ECMAScript 6.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

public interface ES6Class extends JSQualifiedNamedElement {
}
