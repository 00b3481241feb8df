// Host stand-in: the value of a documentation comment tag (the text after the tag's name).
package com.intellij.lang.javascript.psi.jsdoc;

import com.intellij.psi.PsiElement;

public interface JSDocTagValue extends PsiElement {
}
