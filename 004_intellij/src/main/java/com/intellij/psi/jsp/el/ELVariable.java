package com.intellij.psi.jsp.el;

import com.intellij.psi.PsiNamedElement;

/**
 * A name: a variable, a property after a dot, a function or a namespace.
 */
public interface ELVariable extends ELExpression, PsiNamedElement {
}
