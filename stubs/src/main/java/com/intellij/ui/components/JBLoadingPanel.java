// Host stand-in: a panel that can show a loading text over its content.
package com.intellij.ui.components;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import javax.swing.JPanel;
import java.awt.LayoutManager;

public class JBLoadingPanel extends JPanel {
  private String myLoadingText = "";

  public JBLoadingPanel(@NotNull LayoutManager manager, @NotNull Disposable parent) {
    super(manager);
  }

  public void setLoadingText(@NotNull String text) {
    myLoadingText = text;
  }
}
