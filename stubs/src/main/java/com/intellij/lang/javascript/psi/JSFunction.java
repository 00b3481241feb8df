// Host stand-in: a JavaScript function in the program structure interface tree.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSFunction extends PsiElement {
}
