// Host stand-in: runs a change of the project model later on the event dispatch thread, unless the parent is
// disposed by then.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;

public abstract class TransactionGuard {
  public static void submitTransaction(@NotNull Disposable parentDisposable, @NotNull Runnable transaction) {
    ApplicationManager.getApplication().invokeLater(() -> {
      if (!Disposer.isDisposed(parentDisposable) && !(parentDisposable instanceof com.intellij.openapi.components.ComponentManager &&
                                                       ((com.intellij.openapi.components.ComponentManager)parentDisposable).isDisposed())) {
        transaction.run();
      }
    });
  }
}
