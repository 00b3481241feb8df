// Host stand-in: a suspended page or worker: its top frame and the worker it belongs to.
package org.jetbrains.wip;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.CallFrame;
import org.jetbrains.debugger.SuspendContext;

public class WipSuspendContext implements SuspendContext<CallFrame> {
  private final CallFrame myTopFrame;
  private final String myWorkerId;

  public WipSuspendContext(@Nullable CallFrame topFrame, @Nullable String workerId) {
    myTopFrame = topFrame;
    myWorkerId = workerId;
  }

  @Nullable
  @Override
  public CallFrame getTopFrame() {
    return myTopFrame;
  }

  /** Null for the page itself. */
  @Nullable
  public String getWorkerId() {
    return myWorkerId;
  }
}
