// Host stand-in: a reference in Java code to a class or package by name.
package com.intellij.psi;

public interface PsiJavaCodeReferenceElement extends PsiElement, PsiReference {
}
