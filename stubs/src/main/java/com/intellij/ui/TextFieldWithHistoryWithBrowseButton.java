// Host stand-in: a text field with history and a "..." button beside it that opens a file chooser.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JButton;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class TextFieldWithHistoryWithBrowseButton extends JPanel {
  private final TextFieldWithHistory myField = new TextFieldWithHistory();
  private final JButton myButton = new JButton("...");

  public TextFieldWithHistoryWithBrowseButton() {
    super(new BorderLayout(2, 0));
    add(myField, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
  }

  @NotNull
  public TextFieldWithHistory getChildComponent() {
    return myField;
  }

  @NotNull
  public JButton getButton() {
    return myButton;
  }

  @NotNull
  public String getText() {
    return myField.getText();
  }

  public void setText(@NotNull String text) {
    myField.setText(text);
  }

  public void setTextAndAddToHistory(@NotNull String text) {
    myField.setTextAndAddToHistory(text);
  }
}
