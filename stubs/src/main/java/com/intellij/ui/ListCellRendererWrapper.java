// Host stand-in: a list cell renderer that customizes the look and feel's default renderer (text, icon, tooltip).
package com.intellij.ui;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;

public abstract class ListCellRendererWrapper<T> implements ListCellRenderer<T> {
  private final DefaultListCellRenderer myDefault = new DefaultListCellRenderer();
  private String myText;
  private Icon myIcon;
  private String myToolTipText;

  /**
   * IntelliJ's class also offers foreground, background, font and separator setters; this stub
   * keeps only text, icon and tooltip.
   */
  public abstract void customize(JList list, T value, int index, boolean selected, boolean hasFocus);

  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    myText = null;
    myIcon = null;
    myToolTipText = null;
    customize(list, value, index, selected, hasFocus);
    Component component = myDefault.getListCellRendererComponent(list, myText != null ? myText : value, index, selected, hasFocus);
    myDefault.setIcon(myIcon);
    myDefault.setToolTipText(myToolTipText);
    return component;
  }

  public void setText(String text) {
    myText = text;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public void setToolTipText(String text) {
    myToolTipText = text;
  }
}
