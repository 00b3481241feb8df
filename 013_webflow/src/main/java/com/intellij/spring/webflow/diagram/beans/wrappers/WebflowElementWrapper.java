package com.intellij.spring.webflow.diagram.beans.wrappers;

import com.intellij.openapi.util.UserDataHolderBase;

import org.jetbrains.annotations.NotNull;

/**
 * What a node of the flow diagram stands for: a flow element, a flow file or a module.
 */
public abstract class WebflowElementWrapper<T> extends UserDataHolderBase {
  private final T myElement;

  protected WebflowElementWrapper(@NotNull T element) {
    myElement = element;
  }

  @NotNull
  public T getElement() {
    return myElement;
  }

  @NotNull
  public abstract String getName();

  public abstract boolean isValid();

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && myElement.equals(((WebflowElementWrapper<?>)o).myElement);
  }

  @Override
  public int hashCode() {
    return myElement.hashCode();
  }
}
