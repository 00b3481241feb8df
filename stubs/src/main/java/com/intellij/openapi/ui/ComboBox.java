// Host stand-in: the host's combo box (a plain Swing combo box).
package com.intellij.openapi.ui;

import javax.swing.JComboBox;
import javax.swing.ComboBoxModel;

public class ComboBox<E> extends JComboBox<E> {

  public ComboBox() {
  }

  public ComboBox(E[] items) {
    super(items);
  }

  public ComboBox(ComboBoxModel<E> model) {
    super(model);
  }
}
