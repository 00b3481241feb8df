package com.intellij.spring.webflow.model.xml;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;

/**
 * An attribute of an element: a name and a value (an attribute or a nested value).
 */
public interface Attribute extends WebflowDomElement {
  GenericAttributeValue<String> getName();

  @com.intellij.util.xml.Attribute("value")
  GenericAttributeValue<String> getValueAttr();

  GenericDomValue<String> getValue();

  @com.intellij.util.xml.Convert(com.intellij.spring.webflow.model.converters.WebflowAliasClassConverter.class)
  GenericAttributeValue<PsiClass> getType();
}
