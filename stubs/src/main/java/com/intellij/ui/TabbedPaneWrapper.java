// Host stand-in: a tabbed pane disposed with its parent.
package com.intellij.ui;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class TabbedPaneWrapper {
  private final JTabbedPane myPane = new JTabbedPane();

  /**
   * The parent is ignored here, so nothing is disposed with it, unlike in the host.
   */
  public TabbedPaneWrapper(@NotNull Disposable parentDisposable) {
  }

  public void addTab(@NotNull String title, @NotNull JComponent component) {
    myPane.addTab(title, component);
  }

  @NotNull
  public JComponent getComponent() {
    return myPane;
  }

  public void addChangeListener(@NotNull ChangeListener listener) {
    myPane.addChangeListener(listener);
  }

  public int getSelectedIndex() {
    return myPane.getSelectedIndex();
  }

  public void setSelectedIndex(int index) {
    myPane.setSelectedIndex(index);
  }

  public int getTabCount() {
    return myPane.getTabCount();
  }
}
