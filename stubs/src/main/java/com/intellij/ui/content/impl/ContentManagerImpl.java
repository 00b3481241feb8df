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
    return (component, displayName, isLockable) -> new ContentImpl(component, displayName);
  }

  @Override
  public synchronized void addContent(@NotNull Content content) {
    myContents.add(content);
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

  private static final class ContentImpl implements Content {
    private final JComponent myComponent;
    private final String myDisplayName;
    private JComponent myPreferredFocusableComponent;

    ContentImpl(JComponent component, String displayName) {
      myComponent = component;
      myDisplayName = displayName;
    }

    @Override
    public JComponent getComponent() {
      return myComponent;
    }

    @Override
    public String getDisplayName() {
      return myDisplayName;
    }

    @Override
    public void setPreferredFocusableComponent(@Nullable JComponent component) {
      myPreferredFocusableComponent = component;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusableComponent() {
      return myPreferredFocusableComponent;
    }
  }
}
