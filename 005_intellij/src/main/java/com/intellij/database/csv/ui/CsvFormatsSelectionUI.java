// Host stand-in: the list of the formats of delimiter-separated text to choose from.
package com.intellij.database.csv.ui;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.openapi.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class CsvFormatsSelectionUI {
  private final DefaultListModel<CsvFormat> myModel = new DefaultListModel<>();
  private final JList<CsvFormat> myList = new JList<>(myModel);

  private CsvFormatsSelectionUI() {
    myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  /** The formats of the database settings, the first one selected. */
  @NotNull
  public static CsvFormatsSelectionUI createDatabaseSettingsBackedForm(@NotNull Disposable parent) {
    CsvFormatsSelectionUI ui = new CsvFormatsSelectionUI();
    List<CsvFormat> formats = DatabaseSettings.getSettings().getCsvFormats();
    ui.reset(formats, formats.isEmpty() ? null : formats.get(0).name);
    return ui;
  }

  /** Shows the formats, the one of the name selected (the first one when none has it). */
  public void reset(@NotNull List<CsvFormat> formats, @Nullable String selectedName) {
    myModel.clear();
    int selected = 0;
    for (int i = 0; i < formats.size(); i++) {
      myModel.addElement(formats.get(i));
      if (formats.get(i).name.equals(selectedName)) selected = i;
    }
    if (!formats.isEmpty()) myList.setSelectedIndex(selected);
  }

  @NotNull
  public List<CsvFormat> getFormats() {
    List<CsvFormat> result = new ArrayList<>();
    for (int i = 0; i < myModel.size(); i++) result.add(myModel.get(i));
    return result;
  }

  @Nullable
  public CsvFormat getSelectedFormat() {
    return myList.getSelectedValue();
  }

  @NotNull
  public JList<CsvFormat> getComponent() {
    return myList;
  }
}
