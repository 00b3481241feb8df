package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.openapi.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a service remembers between commands: the state the service already has, and cached results.
 */
public interface JSLanguageServiceCacheData extends Disposable {
  @Nullable
  <T> T getValueFromCache(@NotNull JSLanguageServiceCacheableCommand<T> input);

  /**
   * The object to send for the command, or null when there is nothing to send.
   */
  @Nullable
  JSLanguageServiceObject updateCacheAndGetServiceObject(@NotNull JSLanguageServiceCommand input);

  <T> void putCacheValue(@NotNull JSLanguageServiceCacheableCommand<T> input, @Nullable JSLanguageServiceAnswer answer, @Nullable T value);

  void clear();
}
