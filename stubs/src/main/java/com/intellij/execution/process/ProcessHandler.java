// Host stand-in: controls a running process and tells listeners of its output and end.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class ProcessHandler extends UserDataHolderBase {
  /** Started and not yet terminated, for the execution manager. */
  static final Set<ProcessHandler> ourRunning = ConcurrentHashMap.newKeySet();
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<>();
  private final CountDownLatch myTerminated = new CountDownLatch(1);
  private volatile boolean myStarted;
  private volatile boolean myTerminating;
  private volatile Integer myExitCode;

  protected abstract void destroyProcessImpl();

  protected abstract void detachProcessImpl();

  public abstract boolean detachIsDefault();

  @Nullable
  public abstract OutputStream getProcessInput();

  public void startNotify() {
    if (myStarted) return;
    myStarted = true;
    if (myExitCode == null) ourRunning.add(this);
    ProcessEvent event = new ProcessEvent(this);
    for (ProcessListener listener : myListeners) listener.startNotified(event);
  }

  public boolean isStartNotified() {
    return myStarted;
  }

  public void addProcessListener(@NotNull ProcessListener listener) {
    myListeners.add(listener);
  }

  public void removeProcessListener(@NotNull ProcessListener listener) {
    myListeners.remove(listener);
  }

  public void notifyTextAvailable(@NotNull String text, @NotNull Key outputType) {
    ProcessEvent event = new ProcessEvent(this, text);
    for (ProcessListener listener : myListeners) listener.onTextAvailable(event, outputType);
  }

  protected void notifyProcessTerminated(int exitCode) {
    if (myExitCode != null) return;
    myExitCode = exitCode;
    ProcessEvent event = new ProcessEvent(this, exitCode);
    for (ProcessListener listener : myListeners) listener.processTerminated(event);
    ourRunning.remove(this);
    myTerminated.countDown();
  }

  protected void notifyProcessDetached() {
    notifyProcessTerminated(0);
  }

  /**
   * Unlike the IntelliJ Platform, which warns listeners and calls destroyProcessImpl only once,
   * while the process runs and after startNotify, the stub does both on every call, even before
   * start or after termination.
   */
  public void destroyProcess() {
    myTerminating = true;
    for (ProcessListener listener : myListeners) listener.processWillTerminate(new ProcessEvent(this), true);
    destroyProcessImpl();
  }

  public void detachProcess() {
    for (ProcessListener listener : myListeners) listener.processWillTerminate(new ProcessEvent(this), false);
    detachProcessImpl();
  }

  public boolean isProcessTerminated() {
    return myExitCode != null;
  }

  public boolean isProcessTerminating() {
    return myTerminating && myExitCode == null;
  }

  @Nullable
  public Integer getExitCode() {
    return myExitCode;
  }

  public boolean waitFor() {
    try {
      myTerminated.await();
      return true;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }

  public boolean waitFor(long timeoutInMilliseconds) {
    try {
      return myTerminated.await(timeoutInMilliseconds, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }
}
