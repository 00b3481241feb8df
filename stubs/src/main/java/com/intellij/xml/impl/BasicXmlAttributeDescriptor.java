// Host stand-in: base of attribute descriptors: what a descriptor says of its attribute.
package com.intellij.xml.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElement;
import com.intellij.xml.XmlAttributeDescriptor;
import org.jetbrains.annotations.Nullable;

public abstract class BasicXmlAttributeDescriptor implements XmlAttributeDescriptor {
  public abstract boolean isRequired();

  public abstract boolean hasIdType();

  public abstract boolean hasIdRefType();

  public abstract boolean isEnumerated();

  public abstract boolean isFixed();

  @Nullable
  public abstract String getDefaultValue();

  @Nullable
  public abstract String[] getEnumeratedValues();

  @Nullable
  public abstract PsiElement getDeclaration();

  public abstract void init(PsiElement element);

  public abstract Object[] getDependences();

  /** The element that declares an enumerated value. */
  @Nullable
  protected abstract PsiElement getEnumeratedValueDeclaration(XmlElement xmlElement, String value);
}
