// Host stand-in: a list of tabs, one of them selected.
package com.intellij.ui.content.impl;

import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;

public class ContentManagerImpl implements ContentManager {
  private final List<Content> myContents = new ArrayList<>();
  private Content mySelected;

  @NotNull
  @Override
  public ContentFactory getFactory() {
    return (component, displayName, isLockable) -> new ContentImpl(component, displayName, isLockable);
  }

  @Override
  public synchronized void addContent(@NotNull Content content) {
    myContents.add(content);
    if (content instanceof ContentImpl) ((ContentImpl)content).setManager(this);
    if (mySelected == null) mySelected = content;
  }

  @NotNull
  @Override
  public synchronized Content[] getContents() {
    return myContents.toArray(new Content[0]);
  }

  @Override
  public synchronized void setSelectedContent(@NotNull Content content, boolean requestFocus) {
    if (!myContents.contains(content)) throw new IllegalArgumentException("Not a content of this manager: " + content.getDisplayName());
    mySelected = content;
    JComponent focus = content.getPreferredFocusableComponent();
    if (requestFocus && focus != null) focus.requestFocus();
  }

  @Nullable
  @Override
  public synchronized Content getSelectedContent() {
    return mySelected;
  }

  /** Removes the tab; what it shows is disposed when asked and disposable. */
  @Override
  public synchronized boolean removeContent(@NotNull Content content, boolean dispose) {
    if (!myContents.remove(content)) return false;
    if (content instanceof ContentImpl) ((ContentImpl)content).setManager(null);
    if (mySelected == content) mySelected = myContents.isEmpty() ? null : myContents.get(0);
    if (dispose && content.getComponent() instanceof com.intellij.openapi.Disposable) {
      com.intellij.openapi.util.Disposer.dispose((com.intellij.openapi.Disposable)content.getComponent());
    }
    return true;
  }

  /**
   * The dispose flag is ignored in this stub: no component is disposed, unlike in the host and in
   * removeContent.
   */
  @Override
  public synchronized void removeAllContents(boolean dispose) {
    myContents.clear();
    mySelected = null;
  }
}
