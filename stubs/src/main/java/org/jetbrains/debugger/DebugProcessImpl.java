// Host stand-in: the debugger core's process over a VM connection: breakpoints set up when the VM attaches, a suspended
// VM shown through the session, resume and step through the VM's suspend context manager; disposed when stopped.
package org.jetbrains.debugger;

import com.intellij.execution.ExecutionResult;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.frame.XSuspendContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.connection.VmConnection;

public abstract class DebugProcessImpl extends XDebugProcess implements Disposable {
  private final VmConnection<?> myConnection;
  private final ExecutionResult myExecutionResult;
  private final LineBreakpointManager myLineBreakpointManager = new LineBreakpointManager();
  private volatile StepAction myLastStep;

  protected DebugProcessImpl(@NotNull XDebugSession session, @NotNull VmConnection<?> connection, @Nullable ExecutionResult executionResult) {
    super(session);
    myConnection = connection;
    myExecutionResult = executionResult;
    connection.executeOnStart(() -> beforeInitBreakpoints(connection.getVm()));
    connection.addDebugListener(new DebugEventListener() {
      @Override
      public void suspended(@NotNull Vm vm, @NotNull SuspendContext<?> context) {
        getSession().positionReached(createSuspendContext(context, null, null));
      }
    });
  }

  @NotNull
  public final VmConnection<?> getConnection() {
    return myConnection;
  }

  @Nullable
  public final ExecutionResult getExecutionResult() {
    return myExecutionResult;
  }

  @NotNull
  public final LineBreakpointManager getLineBreakpointManager() {
    return myLineBreakpointManager;
  }

  @Nullable
  public final Vm getMainVm() {
    return myConnection.getVm();
  }

  @Nullable
  public Vm getActiveOrMainVm() {
    return getMainVm();
  }

  /** The step in progress; null after a plain continue. */
  @Nullable
  public final StepAction getLastStep() {
    return myLastStep;
  }

  protected void beforeInitBreakpoints(@NotNull Vm vm) {
  }

  @NotNull
  protected abstract XSuspendContext createSuspendContext(@NotNull SuspendContext<?> context, @Nullable Script script, @Nullable SourceInfo topFrameSourceInfo);

  /** Null when the VM is not suspended. */
  @Nullable
  protected final Promise<?> continueVm(@NotNull Vm vm, @NotNull StepAction stepAction) {
    SuspendContextManager<?> suspendContextManager = vm.getSuspendContextManager();
    if (suspendContextManager.getContext() == null) return null;
    myLastStep = stepAction == StepAction.CONTINUE ? null : stepAction;
    return suspendContextManager.continueVm(stepAction);
  }

  @Override
  public final void resume(@Nullable XSuspendContext context) {
    Vm vm = getActiveOrMainVm();
    if (vm != null) resume(vm);
  }

  protected void resume(@NotNull Vm vm) {
    continueVm(vm, StepAction.CONTINUE);
  }

  /** What belongs to the process is disposed with it. */
  @Override
  public void stop() {
    Disposer.dispose(this);
  }

  @Override
  public void dispose() {
  }
}
