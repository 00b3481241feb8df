// Host stand-in: hands the running process handlers to the execution manager.
package com.intellij.execution.process;

public final class ProcessHandlerTracker {
  public static ProcessHandler[] running() {
    return ProcessHandler.ourRunning.toArray(new ProcessHandler[0]);
  }
}
