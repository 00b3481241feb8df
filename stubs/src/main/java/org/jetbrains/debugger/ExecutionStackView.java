// Host stand-in: the execution stack of a suspend context, named by its thread.
package org.jetbrains.debugger;

import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.frame.CallFrameView;

public class ExecutionStackView extends XExecutionStack {
  private final SuspendContext<?> mySuspendContext;
  private final DebuggerViewSupport myViewSupport;

  /**
   * This stub ignores the top frame's script and source info, which the debugger core passes to
   * the top frame's view.
   */
  public ExecutionStackView(@NotNull SuspendContext<?> suspendContext, @NotNull DebuggerViewSupport viewSupport, @Nullable Script topFrameScript,
                            @Nullable SourceInfo topFrameSourceInfo, @NotNull String displayName) {
    super(displayName);
    mySuspendContext = suspendContext;
    myViewSupport = viewSupport;
  }

  @NotNull
  public SuspendContext<?> getSuspendContext() {
    return mySuspendContext;
  }

  @Nullable
  @Override
  public XStackFrame getTopFrame() {
    CallFrame frame = mySuspendContext.getTopFrame();
    return frame == null ? null : new CallFrameView(frame, myViewSupport);
  }
}
