package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Key;
import com.intellij.util.Consumer;

import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An external language service process and the commands sent to it.
 */
public interface JSLanguageService extends Disposable {
  /**
   * Marks a file that a service generated, so it is not compiled or checked again.
   */
  Key<Object> GENERATED_FILE_MARKER = Key.create("js.language.service.generated.file");

  enum State {
    STARTING, STARTED, ERROR_OR_TIMEOUT, DISPOSED
  }

  @NotNull
  State getState();

  @Nullable
  <T> Future<T> executeWithCache(@NotNull JSLanguageServiceCacheableCommand<T> input,
                                 @NotNull JSLanguageServiceCacheableCommandProcessor<T> processor);

  @Nullable
  <T> Future<T> execute(@NotNull JSLanguageServiceCommand input, @NotNull JSLanguageServiceCommandResultProcessor<T> processor);

  void executeNoBlocking(@NotNull JSLanguageServiceCommand input, @Nullable Consumer<JSLanguageServiceAnswer> consumer);

  void resetCaches();
}
