package com.intellij.lang.javascript.service.protocol;

import org.jetbrains.annotations.NotNull;

/**
 * A simple command that is itself the object sent.
 */
public abstract class JSLanguageServiceCommandObject implements JSLanguageServiceObject, JSLanguageServiceSimpleCommand {
  @NotNull
  @Override
  public JSLanguageServiceObject toSerializableObject() {
    return this;
  }
}
