// Host stand-in: tells the listeners added here of the changes of every document.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorEventMulticaster {
  private final List<DocumentListener> myListeners = new CopyOnWriteArrayList<>();

  public void addDocumentListener(@NotNull DocumentListener listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  /**
   * Callers fire events here; the platform's multicaster interface has no such methods.
   */
  public void beforeDocumentChange(@NotNull DocumentEvent event) {
    for (DocumentListener listener : myListeners) listener.beforeDocumentChange(event);
  }

  public void documentChanged(@NotNull DocumentEvent event) {
    for (DocumentListener listener : myListeners) listener.documentChanged(event);
  }
}
