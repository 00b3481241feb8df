// Host stand-in: shows the grid's rows as text of a format, in a text view.
package com.intellij.database.csv.ui.preview;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.extractors.DataExtractorFactories;
import com.intellij.database.util.CharOut;

import org.jetbrains.annotations.NotNull;

/**
 * Renders the grid's values as text of a chosen format and puts that text in its view.
 */
public class TextCsvFormatPreview {
  private final DataGrid myGrid;
  private final TextView myView;
  private final boolean mySelectionOnly;

  public TextCsvFormatPreview(@NotNull DataGrid grid, @NotNull TextView view, boolean selectionOnly) {
    myGrid = grid;
    myView = view;
    mySelectionOnly = selectionOnly;
  }

  /**
   * The format's CSV extractor writes the grid's values into a new character sink, passing the
   * flag given at construction, and the sink's text replaces the whole view text.
   */
  public void setFormat(@NotNull CsvFormat format) {
    myView.setText(DataGridUtil.extractValues(myGrid, DataExtractorFactories.csvExtractor(format), CharOut.Util.newSink(), mySelectionOnly).toString());
  }

  @NotNull
  public TextView getView() {
    return myView;
  }
}
