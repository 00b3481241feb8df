// Host stand-in: a suspend context recorded with its script and top frame's source.
package org.jetbrains.wip;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.Script;
import org.jetbrains.debugger.SourceInfo;
import org.jetbrains.debugger.SuspendContext;

public final class JSExecutionStackSuspendContext {
  private final SuspendContext<?> mySuspendContext;
  private final Script myScript;
  private final SourceInfo myAdditionalData;

  public JSExecutionStackSuspendContext(@NotNull SuspendContext<?> suspendContext, @Nullable Script script, @Nullable SourceInfo additionalData) {
    mySuspendContext = suspendContext;
    myScript = script;
    myAdditionalData = additionalData;
  }

  @NotNull
  public SuspendContext<?> getSuspendContext() {
    return mySuspendContext;
  }

  @Nullable
  public Script getScript() {
    return myScript;
  }

  @Nullable
  public SourceInfo getAdditionalData() {
    return myAdditionalData;
  }
}
