package com.intellij.spring.webflow.config.model.xml.version2_0;

import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * &lt;flow-builder-services&gt; of the flow configuration namespace (version 2.0): the services flows are built
 * with, such as the expression parser.
 */
public interface FlowBuilderServices extends DomElement {
  @com.intellij.util.xml.Attribute("expression-parser")
  GenericAttributeValue<SpringBeanPointer> getExpressionParser();
}
