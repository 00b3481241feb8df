// Host stand-in: a token of Java code.
package com.intellij.psi;

public interface PsiJavaToken extends PsiElement {
}
