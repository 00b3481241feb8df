// Host stand-in: the value of an annotation attribute, with the element it is written in.
package com.intellij.javaee.model.annotations;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public class AnnotationGenericValue<T> {
  private final T myValue;
  private final PsiElement myElement;

  public AnnotationGenericValue(@Nullable T value, @Nullable PsiElement element) {
    myValue = value;
    myElement = element;
  }

  @Nullable
  public T getValue() {
    return myValue;
  }

  @Nullable
  public PsiElement getPsiElement() {
    return myElement;
  }
}
