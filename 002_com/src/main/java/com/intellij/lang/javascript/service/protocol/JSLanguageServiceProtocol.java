package com.intellij.lang.javascript.service.protocol;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Starts a service process and carries commands to it and answers back.
 */
public interface JSLanguageServiceProtocol extends Disposable {
  /**
   * Starts the service; null when it cannot start (see getInitializeError).
   */
  @Nullable
  ProcessHandler connect() throws Exception;

  /**
   * Sends the command with its JSON arguments; the answer goes to the consumer. Returns the token that cancels it.
   */
  Object sendCommand(@NotNull JSLanguageServiceCommand command, @NotNull String jsonData, @Nullable JSLanguageServiceAnswerConsumer consumer)
    throws Exception;

  void cancelCommand(Object cancellationToken);

  @Nullable
  String getInitializeError();
}
