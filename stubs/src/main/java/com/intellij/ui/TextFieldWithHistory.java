// Host stand-in: an editable combo box whose list is the history of entered texts.
package com.intellij.ui;

import com.intellij.openapi.ui.ComboBox;
import org.jetbrains.annotations.NotNull;

import javax.swing.DefaultComboBoxModel;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class TextFieldWithHistory extends ComboBox<String> {
  private final DefaultComboBoxModel<String> myModel = new DefaultComboBoxModel<>();
  private int myHistorySize = 5;

  public TextFieldWithHistory() {
    setModel(myModel);
    setEditable(true);
  }

  /** The number of texts kept; -1 keeps all. */
  public void setHistorySize(int historySize) {
    myHistorySize = historySize;
  }

  public void setMinimumAndPreferredWidth(int width) {
    setMinimumSize(new Dimension(width, getMinimumSize().height));
    setPreferredSize(new Dimension(width, getPreferredSize().height));
  }

  @NotNull
  public String getText() {
    Object item = getEditor().getItem();
    return item == null ? "" : item.toString();
  }

  public void setText(@NotNull String text) {
    getEditor().setItem(text);
  }

  public void setTextAndAddToHistory(@NotNull String text) {
    addToHistory(text);
    setText(text);
  }

  public void addToHistory(@NotNull String text) {
    if (text.isEmpty()) return;
    List<String> history = getHistory();
    history.remove(text);
    history.add(0, text);
    setHistory(history);
  }

  @NotNull
  public List<String> getHistory() {
    List<String> history = new ArrayList<>();
    for (int i = 0; i < myModel.getSize(); i++) history.add(myModel.getElementAt(i));
    return history;
  }

  public void setHistory(@NotNull List<String> history) {
    String text = getText();
    myModel.removeAllElements();
    for (String item : history) {
      if (myHistorySize >= 0 && myModel.getSize() >= myHistorySize) break;
      myModel.addElement(item);
    }
    setText(text);
  }
}
