/*
 * Wraps a module for the diagram. The name is the module's name, and the wrapper counts as valid
 * until the module is disposed.
 */
package com.intellij.spring.webflow.diagram.beans.wrappers;

import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NotNull;

/**
 * A module, the diagram of all its flows.
 */
public class WebflowModuleWrapper extends WebflowElementWrapper<Module> {
  public WebflowModuleWrapper(@NotNull Module module) {
    super(module);
  }

  @NotNull
  @Override
  public String getName() {
    return getElement().getName();
  }

  @Override
  public boolean isValid() {
    return !getElement().isDisposed();
  }
}
