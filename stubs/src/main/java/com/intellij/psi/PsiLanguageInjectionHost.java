// Host stand-in: an element whose text can hold a piece of another language.
package com.intellij.psi;

public interface PsiLanguageInjectionHost extends PsiElement {
  default boolean isValidHost() {
    return true;
  }
}
