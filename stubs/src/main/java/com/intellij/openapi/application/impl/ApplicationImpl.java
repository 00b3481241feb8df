// Host stand-in: the application; the Swing event thread is its dispatch thread, a cached pool its pooled threads.
// Read and write actions run under one read-write lock.
package com.intellij.openapi.application.impl;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ApplicationImpl extends UserDataHolderBase implements Application {
  private final ExecutorService myPool = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "ApplicationImpl pooled thread");
    thread.setDaemon(true);
    return thread;
  });
  private final ReentrantReadWriteLock myLock = new ReentrantReadWriteLock();

  @Override
  public void invokeLater(@NotNull Runnable runnable) {
    EventQueue.invokeLater(runnable);
  }

  @Override
  public void invokeLater(@NotNull Runnable runnable, @NotNull ModalityState state) {
    // The modality state is ignored, so the runnable runs even while a modal dialog is open, where
    // the platform holds it until that modality allows.
    invokeLater(runnable);
  }

  @Override
  public void invokeAndWait(@NotNull Runnable runnable, @NotNull ModalityState modalityState) {
    invokeAndWait(runnable);
  }

  @Override
  public void invokeAndWait(@NotNull Runnable runnable) {
    if (EventQueue.isDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      EventQueue.invokeAndWait(runnable);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) throw (RuntimeException)cause;
      if (cause instanceof Error) throw (Error)cause;
      throw new RuntimeException(cause);
    }
  }

  @NotNull
  @Override
  public Future<?> executeOnPooledThread(@NotNull Runnable action) {
    return myPool.submit(action);
  }

  @Override
  public void runReadAction(@NotNull Runnable action) {
    runReadAction((Computable<Object>)() -> {
      action.run();
      return null;
    });
  }

  @Override
  public <T> T runReadAction(@NotNull Computable<T> computation) {
    return runReadAction((ThrowableComputable<T, RuntimeException>)computation::compute);
  }

  @Override
  public <T, E extends Throwable> T runReadAction(@NotNull ThrowableComputable<T, E> computation) throws E {
    if (myLock.isWriteLockedByCurrentThread()) return computation.compute();
    myLock.readLock().lock();
    try {
      return computation.compute();
    }
    finally {
      myLock.readLock().unlock();
    }
  }

  @Override
  public void runWriteAction(@NotNull Runnable action) {
    runWriteAction((Computable<Object>)() -> {
      action.run();
      return null;
    });
  }

  @Override
  public <T> T runWriteAction(@NotNull Computable<T> computation) {
    return runWriteAction((ThrowableComputable<T, RuntimeException>)computation::compute);
  }

  @Override
  public <T, E extends Throwable> T runWriteAction(@NotNull ThrowableComputable<T, E> computation) throws E {
    // Takes the write lock on any thread, while the platform allows write actions only on the
    // event dispatch thread.
    myLock.writeLock().lock();
    try {
      return computation.compute();
    }
    finally {
      myLock.writeLock().unlock();
    }
  }

  @NotNull
  @Override
  public com.intellij.openapi.application.AccessToken acquireReadActionLock() {
    if (myLock.isWriteLockedByCurrentThread()) return Application.super.acquireReadActionLock();
    myLock.readLock().lock();
    return new com.intellij.openapi.application.AccessToken() {
      @Override
      public void finish() {
        myLock.readLock().unlock();
      }
    };
  }

  @Override
  public boolean isDispatchThread() {
    return EventQueue.isDispatchThread();
  }

  @Override
  public boolean isReadAccessAllowed() {
    // Always true here, while the platform allows reads only on the dispatch thread or inside a
    // read action.
    return true;
  }

  @Override
  public boolean isWriteAccessAllowed() {
    return myLock.isWriteLockedByCurrentThread();
  }

  @Override
  public boolean isUnitTestMode() {
    return Boolean.getBoolean("idea.is.unit.test");
  }

  @Override
  public boolean isHeadlessEnvironment() {
    return java.awt.GraphicsEnvironment.isHeadless();
  }

  @Override
  public ModalityState getDefaultModalityState() {
    // A fixed value, while the platform gives the current modality when called on the dispatch
    // thread.
    return ModalityState.NON_MODAL;
  }

  @Override
  public <T> T getComponent(@NotNull Class<T> interfaceClass) {
    return PluginRegistry.getInstance().getService(null, interfaceClass);
  }

  /** The host exits: the application's services and components that are disposable are disposed, as a project's are. */
  @Override
  public void dispose() {
    PluginRegistry.getInstance().disposeInstances(null);
    myPool.shutdownNow();
  }
}
