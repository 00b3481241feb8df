// Host stand-in: a package as a resolve result.
package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

public interface JSPackageWrapper extends JSQualifiedNamedElement {
}
