/*
 * Models a variable whose class attribute is typed as PsiType. View states resolve that type to
 * model classes.
 */
package com.intellij.spring.webflow.model.xml;

import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * A flow variable of a class.
 */
public interface Var extends WebflowDomElement {
  GenericAttributeValue<String> getName();

  @com.intellij.util.xml.Attribute("class")
  GenericAttributeValue<PsiType> getClazz();
}
