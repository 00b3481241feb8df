// Host stand-in: a label that shows a link text.
package com.intellij.ui;

import javax.swing.JLabel;

public class HyperlinkLabel extends JLabel {
  public void setHyperlinkText(String text) {
    setText(text);
  }
}
