// Host stand-in: the connection to a VM: its VM once open, what waits for the start, and its event listeners.
package org.jetbrains.debugger.connection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.DebugEventListener;
import org.jetbrains.debugger.Vm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VmConnection<T extends Vm> {
  private final List<DebugEventListener> myListeners = new CopyOnWriteArrayList<>();
  private final List<Runnable> myOnStart = new ArrayList<>();
  private final DebugEventListener myDispatcher = (DebugEventListener)Proxy.newProxyInstance(
    DebugEventListener.class.getClassLoader(), new Class<?>[]{DebugEventListener.class}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      for (DebugEventListener listener : myListeners) {
        try {
          method.invoke(listener, args);
        }
        catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
      return null;
    });
  private volatile T myVm;

  @Nullable
  public T getVm() {
    return myVm;
  }

  /** Runs the task once the VM is attached (at once if it is). */
  public void executeOnStart(@NotNull Runnable runnable) {
    synchronized (myOnStart) {
      if (myVm == null) {
        myOnStart.add(runnable);
        return;
      }
    }
    runnable.run();
  }

  public void addDebugListener(@NotNull DebugEventListener listener) {
    myListeners.add(listener);
  }

  /** Tells every listener of an event of the VM. */
  @NotNull
  public DebugEventListener getDebugEventDispatcher() {
    return myDispatcher;
  }

  /** The VM is attached: what waits for the start runs. */
  public void opened(@NotNull T vm) {
    List<Runnable> tasks;
    synchronized (myOnStart) {
      myVm = vm;
      tasks = new ArrayList<>(myOnStart);
      myOnStart.clear();
    }
    for (Runnable task : tasks) task.run();
  }
}
