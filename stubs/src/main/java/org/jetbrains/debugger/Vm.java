// Host stand-in: a virtual machine the debugger core is attached to.
package org.jetbrains.debugger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

public interface Vm {
  @NotNull
  SuspendContextManager<?> getSuspendContextManager();

  @NotNull
  EvaluateContext getEvaluateContext();

  @NotNull
  Promise<?> setCaptureAsyncStackTraces(boolean value);
}
