/*
 * Models a subflow state that, beyond its inherited parts, holds lists of inputs and outputs.
 */
package com.intellij.spring.webflow.model.xml;

import java.util.List;

/**
 * A state running another flow.
 */
public interface SubflowState extends IdentifiedWithParent, TransitionsOwner, SecuredOwner, AttributesOwner, ExceptionHandlerOwner {
  List<Input> getInputs();

  List<Output> getOutputs();
}
