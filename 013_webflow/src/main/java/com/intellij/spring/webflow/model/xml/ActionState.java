package com.intellij.spring.webflow.model.xml;

/**
 * A state running actions.
 */
public interface ActionState extends IdentifiedWithParent, TransitionsOwner, SecuredOwner, ActionsOwner, EvaluatesOwner, SetOwner, AttributesOwner, ExceptionHandlerOwner {
}
