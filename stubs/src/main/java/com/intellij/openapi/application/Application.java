// Host stand-in: the application.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.Future;

public interface Application extends ComponentManager {
  void invokeLater(@NotNull Runnable runnable);

  void invokeLater(@NotNull Runnable runnable, @NotNull ModalityState state);

  void invokeAndWait(@NotNull Runnable runnable, @NotNull ModalityState modalityState);

  void invokeAndWait(@NotNull Runnable runnable);

  @NotNull
  Future<?> executeOnPooledThread(@NotNull Runnable action);

  void runReadAction(@NotNull Runnable action);

  <T> T runReadAction(@NotNull Computable<T> computation);

  <T, E extends Throwable> T runReadAction(@NotNull ThrowableComputable<T, E> computation) throws E;

  void runWriteAction(@NotNull Runnable action);

  <T> T runWriteAction(@NotNull Computable<T> computation);

  <T, E extends Throwable> T runWriteAction(@NotNull ThrowableComputable<T, E> computation) throws E;

  boolean isDispatchThread();

  boolean isReadAccessAllowed();

  boolean isWriteAccessAllowed();

  boolean isUnitTestMode();

  boolean isHeadlessEnvironment();

  ModalityState getDefaultModalityState();

  /** The application's message bus. */
  @NotNull
  default com.intellij.util.messages.MessageBus getMessageBus() {
    synchronized (this) {
      com.intellij.util.messages.MessageBus bus = getUserData(MESSAGE_BUS);
      if (bus == null) putUserData(MESSAGE_BUS, bus = new com.intellij.util.messages.MessageBus(null));
      return bus;
    }
  }

  com.intellij.openapi.util.Key<com.intellij.util.messages.MessageBus> MESSAGE_BUS = com.intellij.openapi.util.Key.create("Application.MessageBus");

  /** Runs the runnable later on the event dispatch thread unless the condition says it has expired by then. */
  default void invokeLater(@NotNull Runnable runnable, @NotNull com.intellij.openapi.util.Condition<?> expired) {
    invokeLater(() -> {
      if (!((com.intellij.openapi.util.Condition<Object>)expired).value(null)) runnable.run();
    });
  }

  /** Takes the read lock until the token is finished (in the same thread). */
  @NotNull
  default AccessToken acquireReadActionLock() {
    return new AccessToken() {
      @Override
      public void finish() {
      }
    };
  }

  default void assertIsDispatchThread() {
  }

  /** The stand-in does not check where files are written from. */
  default void assertWriteAccessAllowed() {
  }

  /** Takes the write lock until the token is finished; the stand-in's writes need no lock. */
  @NotNull
  default AccessToken acquireWriteActionLock(@NotNull Class<?> clazz) {
    return acquireReadActionLock();
  }

  default void assertReadAccessAllowed() {
  }

  /** Runs the computation on a pooled thread; its result or failure comes from the future. */
  @NotNull
  default <T> Future<T> executeOnPooledThread(@NotNull java.util.concurrent.Callable<T> action) {
    java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(action);
    executeOnPooledThread((Runnable)task);
    return task;
  }

  /** Writes the changed settings of the application's persistent components (its configuration store). */
  default void saveSettings() {
    com.intellij.openapi.components.ServiceKt.getStateStore(this).save();
  }

  default boolean isDisposeInProgress() {
    return false;
  }
}
