package com.intellij.spring.webflow.diagram.beans.wrappers;

import com.intellij.openapi.util.Key;
import com.intellij.spring.webflow.model.xml.Identified;
import com.intellij.util.xml.DomElement;

import org.jetbrains.annotations.NotNull;

/**
 * A flow element on the diagram; the start state is marked with {@link #IS_START_STATE}.
 */
public class WebflowDomElementWrapper extends WebflowElementWrapper<DomElement> {
  public static final Key<Boolean> IS_START_STATE = Key.create("IS_START_STATE");

  public WebflowDomElementWrapper(@NotNull DomElement element) {
    super(element);
  }

  /** A state's id; else the element's type name. */
  @NotNull
  @Override
  public String getName() {
    final DomElement element = getElement();
    final String id = element instanceof Identified ? ((Identified)element).getId().getStringValue() : null;
    return id != null ? id : element.getPresentation().getTypeName();
  }

  @Override
  public boolean isValid() {
    return getElement().isValid();
  }
}
