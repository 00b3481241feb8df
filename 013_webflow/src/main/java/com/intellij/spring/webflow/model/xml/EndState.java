/*
 * Models an end state. Besides its inherited parts, it has view and commit attribute values and a
 * list of outputs.
 */
package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.GenericAttributeValue;

import java.util.List;

/**
 * A state ending the flow.
 */
public interface EndState extends IdentifiedWithParent, SecuredOwner, ActionsOwner, AttributesOwner, ExceptionHandlerOwner {
  GenericAttributeValue<String> getView();

  GenericAttributeValue<String> getCommit();

  List<Output> getOutputs();
}
