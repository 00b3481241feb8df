/*
 * Its bean attribute holds the bean name that the required bean type inspection looks up.
 */
package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.GenericAttributeValue;

/**
 * A bean handling exceptions.
 */
public interface ExceptionHandler extends WebflowDomElement {
  GenericAttributeValue<String> getBean();
}
