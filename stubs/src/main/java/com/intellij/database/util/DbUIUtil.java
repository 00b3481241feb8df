// Host stand-in: database UI helpers.
package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import java.util.Collection;

public class DbUIUtil {
  /** Offers the data sources in the combo box, after an empty choice (null) when asked. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void configureDataSourceComboBox(@NotNull JComboBox comboBox, @NotNull Collection<?> dataSources, boolean withEmptyChoice) {
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    if (withEmptyChoice) model.addElement(null);
    for (Object dataSource : dataSources) model.addElement(dataSource);
    comboBox.setModel(model);
  }
}
