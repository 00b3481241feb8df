/*
 * Models an evaluate action with expression and result attributes. The result type goes through
 * the alias class converter, so it is read as a class.
 */
package com.intellij.spring.webflow.model.xml;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * Evaluates an expression, result = expression.
 */
public interface Evaluate extends WebflowDomElement {
  GenericAttributeValue<String> getExpression();

  GenericAttributeValue<String> getResult();

  @com.intellij.util.xml.Convert(com.intellij.spring.webflow.model.converters.WebflowAliasClassConverter.class)
  GenericAttributeValue<PsiClass> getResultType();
}
