// Host stand-in: a class declaration of the sixth edition.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

public interface ES6Class extends JSQualifiedNamedElement {
}
