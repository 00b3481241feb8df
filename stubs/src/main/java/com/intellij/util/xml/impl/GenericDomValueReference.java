// Host stand-in: the reference of an XML value to what its converter makes of it.
package com.intellij.util.xml.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericAttributeValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GenericDomValueReference<T> extends PsiReferenceBase<PsiElement> {
  private final GenericDomValue<T> myValue;

  public GenericDomValueReference(@NotNull GenericDomValue<T> value) {
    super(element(value), ElementManipulators.getValueTextRange(element(value)));
    myValue = value;
  }

  private static PsiElement element(GenericDomValue<?> value) {
    PsiElement element = value instanceof GenericAttributeValue ? ((GenericAttributeValue<?>)value).getXmlAttributeValue() : value.getXmlTag();
    if (element == null) throw new IllegalArgumentException("The value is not written: " + value);
    return element;
  }

  /** What the value converts to, when it is an element. */
  @Nullable
  @Override
  public PsiElement resolve() {
    Object value = myValue.getValue();
    return value instanceof PsiElement ? (PsiElement)value : null;
  }
}
