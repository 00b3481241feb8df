// Host stand-in: events of an attached VM.
package org.jetbrains.debugger;

import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

public interface DebugEventListener extends EventListener {
  default void suspended(@NotNull Vm vm, @NotNull SuspendContext<?> context) {
  }

  default void navigated(@NotNull String newUrl) {
  }
}
