// Host stand-in: a combo box model over a list, with a selected item.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultComboBoxModel;
import java.util.List;
import java.util.Vector;

public class CollectionComboBoxModel<T> extends DefaultComboBoxModel<T> {
  public CollectionComboBoxModel(@NotNull List<T> items, @Nullable T selection) {
    super(new Vector<>(items));
    setSelectedItem(selection);
  }
}
