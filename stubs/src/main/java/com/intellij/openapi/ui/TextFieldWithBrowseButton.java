// Host stand-in: a text field with a browse button.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JTextField;
import java.awt.event.ActionListener;

public class TextFieldWithBrowseButton extends ComponentWithBrowseButton<JTextField> {
  public TextFieldWithBrowseButton() {
    this(new JTextField(), null);
  }

  public TextFieldWithBrowseButton(@NotNull JTextField field, @Nullable ActionListener browseListener) {
    super(field, browseListener);
  }

  @NotNull
  public JTextField getTextField() {
    return getChildComponent();
  }

  public String getText() {
    return getTextField().getText();
  }

  public void setText(@Nullable String text) {
    getTextField().setText(text);
  }

  public void addBrowseFolderListener(@NotNull BrowseFolderActionListener<JTextField> listener) {
    listener.setTextComponent(this);
    addActionListener(listener);
  }

  /** A text field with a browse button and no path completion. */
  public static class NoPathCompletion extends TextFieldWithBrowseButton {
  }
}
