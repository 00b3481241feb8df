// Host stand-in: the VM of a browser page over the browser protocol: its domains, its network requests, its suspend
// contexts, evaluation in the page, and the page's navigations told to the debug listener.
package org.jetbrains.wip;

import com.google.gson.JsonObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.DebugEventListener;
import org.jetbrains.debugger.EvaluateContext;
import org.jetbrains.debugger.EvaluateResult;
import org.jetbrains.debugger.Vm;
import org.jetbrains.jsonProtocol.EventType;
import org.jetbrains.jsonProtocol.Request;
import org.jetbrains.wip.protocol.runtime.Evaluate;

public class WipVm implements Vm {
  private static final EventType<JsonObject> FRAME_NAVIGATED = new EventType<>("Page.frameNavigated", JsonObject.class);

  private final WipCommandProcessor myCommandProcessor;
  private final WipNetworkManager myNetworkManager;
  private final WipSuspendContextManager mySuspendContextManager;
  private volatile String myCurrentUrl;

  public WipVm(@NotNull WipCommandProcessor commandProcessor, @NotNull DebugEventListener debugListener) {
    myCommandProcessor = commandProcessor;
    myNetworkManager = new WipNetworkManager(commandProcessor);
    mySuspendContextManager = new WipSuspendContextManager(commandProcessor);
    commandProcessor.getEventMap().add(FRAME_NAVIGATED, event -> {
      JsonObject frame = event.getAsJsonObject("frame");
      if (frame.has("parentId")) return;
      myCurrentUrl = frame.get("url").getAsString();
      debugListener.navigated(myCurrentUrl);
    });
  }

  @NotNull
  public WipCommandProcessor getCommandProcessor() {
    return myCommandProcessor;
  }

  @NotNull
  public WipNetworkManager getNetworkManager() {
    return myNetworkManager;
  }

  /** The URL of the page's main frame after its last navigation. */
  @Nullable
  public String getCurrentUrl() {
    return myCurrentUrl;
  }

  @NotNull
  @Override
  public WipSuspendContextManager getSuspendContextManager() {
    return mySuspendContextManager;
  }

  @NotNull
  @Override
  public EvaluateContext getEvaluateContext() {
    return (expression, additionalContext, enableBreak) -> myCommandProcessor.send(new Evaluate(expression, false)).then(
      result -> new EvaluateResult(WipValue.create(result.result(), myCommandProcessor), result.wasThrown()));
  }

  @NotNull
  @Override
  public Promise<?> setCaptureAsyncStackTraces(boolean value) {
    Request<Void> request = command("Debugger.setAsyncCallStackDepth");
    request.writeValue("maxDepth", value ? 32 : 0);
    return myCommandProcessor.send(request);
  }

  public void enablePage() {
    myCommandProcessor.send(command("Page.enable"));
  }

  public void enableNetwork() {
    myCommandProcessor.send(command("Network.enable"));
  }

  public void enableConsole() {
    myCommandProcessor.send(command("Console.enable"));
  }

  public void enableWorkers() {
    Request<Void> request = command("Target.setAutoAttach");
    request.writeValue("autoAttach", true);
    request.writeValue("waitForDebuggerOnStart", false);
    myCommandProcessor.send(request);
  }

  @NotNull
  private static Request<Void> command(@NotNull String method) {
    return new Request<>() {
      @NotNull
      @Override
      public String getMethodName() {
        return method;
      }
    };
  }
}
