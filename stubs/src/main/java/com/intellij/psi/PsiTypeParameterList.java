// Host stand-in: the type parameters of a class or method.
package com.intellij.psi;

public interface PsiTypeParameterList extends PsiElement {
}
