// Host stand-in: a read-only text area that shows a preview of extracted text.
package com.intellij.database.csv.ui.preview;

import com.intellij.openapi.Disposable;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A text area inside a scroll pane; getComponent returns the scroll pane, so the text scrolls.
 */
public class TextView {
  private final JTextArea myText = new JTextArea();
  private final JScrollPane myComponent = new JScrollPane(myText);

  public TextView(@NotNull Disposable parent) {
    // The area is not editable, so its text changes only through setText.
    myText.setEditable(false);
  }

  public void setText(@NotNull String text) {
    myText.setText(text);
  }

  @NotNull
  public String getText() {
    return myText.getText();
  }

  @NotNull
  public JComponent getComponent() {
    return myComponent;
  }
}
