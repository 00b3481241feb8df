// Host stand-in: a value of an annotation attribute (an expression, an array initializer, an annotation).
package com.intellij.psi;

public interface PsiAnnotationMemberValue extends PsiElement {
}
