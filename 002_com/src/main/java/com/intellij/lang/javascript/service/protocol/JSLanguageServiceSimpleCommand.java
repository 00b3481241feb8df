package com.intellij.lang.javascript.service.protocol;

import org.jetbrains.annotations.NotNull;

/**
 * A command that is sent as one object, independent of what the service already has.
 */
public interface JSLanguageServiceSimpleCommand extends JSLanguageServiceCommand {
  @NotNull
  JSLanguageServiceObject toSerializableObject();
}
