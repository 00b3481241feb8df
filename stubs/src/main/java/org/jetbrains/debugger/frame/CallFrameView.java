// Host stand-in: the debugger's view of a call frame.
package org.jetbrains.debugger.frame;

import com.intellij.xdebugger.frame.XStackFrame;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.debugger.CallFrame;
import org.jetbrains.debugger.EvaluateContext;
import org.jetbrains.debugger.DebuggerViewSupport;

/**
 * Unlike the debugger core's view, which lists the frame's variable scopes as children, this stub
 * shows nothing under the frame.
 */
public class CallFrameView extends XStackFrame {
  private final CallFrame myCallFrame;
  private final DebuggerViewSupport myViewSupport;

  public CallFrameView(@NotNull CallFrame callFrame, @NotNull DebuggerViewSupport viewSupport) {
    myCallFrame = callFrame;
    myViewSupport = viewSupport;
  }

  @NotNull
  public CallFrame getCallFrame() {
    return myCallFrame;
  }

  @NotNull
  public DebuggerViewSupport getViewSupport() {
    return myViewSupport;
  }

  @NotNull
  public EvaluateContext getEvaluateContext() {
    return myCallFrame.getEvaluateContext();
  }
}
