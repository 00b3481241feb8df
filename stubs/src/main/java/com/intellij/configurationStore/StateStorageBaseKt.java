// Host stand-in: runs a batch of configuration store updates (the stand-in's message bus has no batch listeners to tell).
package com.intellij.configurationStore;

import com.intellij.util.messages.MessageBus;
import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;

public final class StateStorageBaseKt {
  private StateStorageBaseKt() {
  }

  public static <T> T runBatchUpdate(@NotNull MessageBus messageBus, @NotNull Function0<T> runnable) {
    return runnable.invoke();
  }
}
