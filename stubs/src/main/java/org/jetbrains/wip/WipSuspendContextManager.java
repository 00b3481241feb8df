// Host stand-in: the browser's suspend contexts: the current one, and the last one of each worker (by worker id).
package org.jetbrains.wip;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.StepAction;
import org.jetbrains.debugger.SuspendContext;
import org.jetbrains.debugger.SuspendContextManagerBase;
import org.jetbrains.jsonProtocol.Request;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class WipSuspendContextManager extends SuspendContextManagerBase {
  private final WipCommandProcessor myCommandProcessor;
  private final Map<String, JSExecutionStackSuspendContext> myThreadSuspendContexts = Collections.synchronizedMap(new LinkedHashMap<>());

  public WipSuspendContextManager(@NotNull WipCommandProcessor commandProcessor) {
    myCommandProcessor = commandProcessor;
  }

  @NotNull
  public Map<String, JSExecutionStackSuspendContext> getThreadSuspendContexts() {
    return myThreadSuspendContexts;
  }

  /** Resumes the current context; once done, it is no longer current nor recorded. */
  @NotNull
  @Override
  public Promise<?> continueVm(@NotNull StepAction stepAction) {
    SuspendContext<?> context = getContextRef().get();
    return myCommandProcessor.send(new Request<Void>() {
      @NotNull
      @Override
      public String getMethodName() {
        return "Debugger.resume";
      }
    }).then(result -> {
      getContextRef().compareAndSet(context, null);
      synchronized (myThreadSuspendContexts) {
        myThreadSuspendContexts.values().removeIf(recorded -> recorded.getSuspendContext() == context);
      }
      return result;
    });
  }
}
