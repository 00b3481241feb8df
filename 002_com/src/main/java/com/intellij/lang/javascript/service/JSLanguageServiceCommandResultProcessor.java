/*
 * Turns the answer to a command into a typed result, given the object that was sent to the
 * service.
 */
package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

import org.jetbrains.annotations.NotNull;

public interface JSLanguageServiceCommandResultProcessor<T> {
  /**
   * The object and the answer both belong to the same command.
   */
  T process(@NotNull JSLanguageServiceObject serviceObject, @NotNull JSLanguageServiceAnswer answer);
}
