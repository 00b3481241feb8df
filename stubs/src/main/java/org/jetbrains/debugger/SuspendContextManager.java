// Host stand-in: keeps the VM's current suspend context and resumes the VM.
package org.jetbrains.debugger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

public interface SuspendContextManager<CONTEXT extends SuspendContext<?>> {
  @Nullable
  CONTEXT getContext();

  @NotNull
  Promise<?> continueVm(@NotNull StepAction stepAction);
}
