// Host stand-in: the clipboard of the host: its content, the elements cut, and the listeners of its changes.
package com.intellij.openapi.ide;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.awt.datatransfer.Transferable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CopyPasteManager {
  public static final Color CUT_COLOR = new Color(160, 160, 160);
  private static final CopyPasteManager ourInstance = new CopyPasteManager();

  /** Hears that the clipboard's content changed. */
  public interface ContentChangedListener {
    void contentChanged(@Nullable Transferable oldTransferable, @Nullable Transferable newTransferable);
  }

  private final List<ContentChangedListener> myListeners = new CopyOnWriteArrayList<>();
  private final Set<Object> myCutElements = ConcurrentHashMap.newKeySet();
  private volatile Transferable myContent;

  @NotNull
  public static CopyPasteManager getInstance() {
    return ourInstance;
  }

  public void addContentChangedListener(@NotNull ContentChangedListener listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  /**
   * Keeps the content in memory only; the platform's manager also puts it on the system clipboard.
   */
  public void setContents(@Nullable Transferable content) {
    Transferable old = myContent;
    myContent = content;
    myCutElements.clear();
    for (ContentChangedListener listener : myListeners) listener.contentChanged(old, content);
  }

  @Nullable
  public Transferable getContents() {
    // Only what setContents stored here; the platform's manager reads the system clipboard, so
    // copies from other programs show too.
    return myContent;
  }

  /** Marks the elements as cut (shown as such until the content changes). */
  public void setCutElements(@NotNull Object... elements) {
    for (Object element : elements) myCutElements.add(element);
  }

  public boolean isCutElement(@Nullable Object element) {
    return element != null && myCutElements.contains(element);
  }
}
