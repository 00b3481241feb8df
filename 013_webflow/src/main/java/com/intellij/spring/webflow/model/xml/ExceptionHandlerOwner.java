package com.intellij.spring.webflow.model.xml;

import java.util.List;

/**
 * An element holding exception handlers.
 */
public interface ExceptionHandlerOwner extends WebflowDomElement {
  List<ExceptionHandler> getExceptionHandlers();
}
