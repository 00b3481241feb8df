// Host stand-in: an element that may have an initializer (= …).
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiNamedElement;

public interface JSInitializerOwner extends JSElement, PsiNamedElement {
}
