package com.intellij.spring.webflow.model.xml;

import java.util.List;

/**
 * A state deciding where to go by tests.
 */
public interface DecisionState extends IdentifiedWithParent, SecuredOwner, ActionsOwner, AttributesOwner, ExceptionHandlerOwner {
  List<If> getIfs();
}
