// Host stand-in: a declaration of the script language (named, with a qualified name).
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

public interface JSPsiElementBase extends JSQualifiedNamedElement, JSNamedElement {
}
