// Host stand-in: white space in a tree.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
