// Host stand-in: a JavaScript variable statement (var, let, const) in the program structure interface tree.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSVarStatement extends PsiElement {
}
