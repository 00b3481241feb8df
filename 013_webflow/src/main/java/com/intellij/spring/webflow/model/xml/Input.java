/*
 * Models an input with name and value attributes, and a type that the alias class converter reads
 * as a class.
 */
package com.intellij.spring.webflow.model.xml;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * An input of a flow or subflow.
 */
public interface Input extends WebflowDomElement {
  GenericAttributeValue<String> getName();

  GenericAttributeValue<String> getValue();

  @com.intellij.util.xml.Convert(com.intellij.spring.webflow.model.converters.WebflowAliasClassConverter.class)
  GenericAttributeValue<PsiClass> getType();
}
