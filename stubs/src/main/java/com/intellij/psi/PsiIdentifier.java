// Host stand-in: a Java identifier.
package com.intellij.psi;

public interface PsiIdentifier extends PsiElement {
}
