// Host stand-in: the host's combo box (a plain Swing combo box).
package com.intellij.openapi.ui;

import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {
}
