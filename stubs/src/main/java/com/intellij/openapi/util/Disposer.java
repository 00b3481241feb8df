// Host stand-in: parent/child disposal tree.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Disposer {
  private static final Map<Disposable, List<Disposable>> ourChildren = new IdentityHashMap<>();
  private static final Map<Disposable, Boolean> ourDisposed = new IdentityHashMap<>();

  @NotNull
  public static Disposable newDisposable() {
    // an object of its own each time (a lambda without captures would be one shared object)
    return new Disposable() {
      @Override
      public void dispose() {
      }
    };
  }

  /**
   * Ignores the debug name, which the host's Disposer returns from the disposable's toString.
   */
  @NotNull
  public static Disposable newDisposable(@NotNull String debugName) {
    return newDisposable();
  }

  public static synchronized void register(@NotNull Disposable parent, @NotNull Disposable child) {
    ourChildren.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
  }

  public static synchronized boolean isDisposed(@NotNull Disposable disposable) {
    return ourDisposed.containsKey(disposable);
  }

  public static void dispose(@NotNull Disposable disposable) {
    List<Disposable> children;
    synchronized (Disposer.class) {
      if (ourDisposed.put(disposable, Boolean.TRUE) != null) return;
      children = ourChildren.remove(disposable);
    }
    if (children != null) {
      for (int i = children.size() - 1; i >= 0; i--) dispose(children.get(i));
    }
    disposable.dispose();
  }
}
