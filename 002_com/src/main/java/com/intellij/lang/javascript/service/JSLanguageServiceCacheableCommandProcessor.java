/*
 * Turns a service's answer to a cacheable command into a typed result, or rebuilds that result
 * from a value that was cached earlier.
 */
package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

import org.jetbrains.annotations.NotNull;

public interface JSLanguageServiceCacheableCommandProcessor<T> {
  /**
   * Builds the result from the object that was sent and the service's answer.
   */
  T process(@NotNull JSLanguageServiceCacheableCommand command, @NotNull JSLanguageServiceObject object, @NotNull JSLanguageServiceAnswer answer);

  /**
   * Gets the result from the cached value, without asking the service again.
   */
  T processFromCache(@NotNull JSLanguageServiceCacheableCommand command, @NotNull T result);
}
