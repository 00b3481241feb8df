// Host stand-in: a tab of a tool window: its component and name.
package com.intellij.ui.content.impl;

import com.intellij.ui.content.Content;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class ContentImpl implements Content {
  private final JComponent myComponent;
  private final String myDisplayName;
  private JComponent myPreferredFocusableComponent;
  private com.intellij.ui.content.ContentManager myManager;

  /**
   * The pinnable flag is ignored here, and setCloseable keeps its empty default; the host's tab
   * stores both.
   */
  public ContentImpl(JComponent component, String displayName, boolean isPinnable) {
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

  @Nullable
  @Override
  public com.intellij.ui.content.ContentManager getManager() {
    return myManager;
  }

  void setManager(@Nullable com.intellij.ui.content.ContentManager manager) {
    myManager = manager;
  }
}
