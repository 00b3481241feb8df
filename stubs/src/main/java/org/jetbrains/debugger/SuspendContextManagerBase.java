// Host stand-in: base of suspend context managers: the current context held in a reference.
package org.jetbrains.debugger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SuspendContextManagerBase implements SuspendContextManager<SuspendContext<?>> {
  private final AtomicReference<SuspendContext<?>> myContextRef = new AtomicReference<>();

  @NotNull
  public AtomicReference<SuspendContext<?>> getContextRef() {
    return myContextRef;
  }

  @Nullable
  @Override
  public SuspendContext<?> getContext() {
    return myContextRef.get();
  }

  public void updateContext(@NotNull SuspendContext<?> newContext) {
    myContextRef.set(newContext);
  }
}
