// Host stand-in: the formats list beside the preview of the selected format.
package com.intellij.database.csv.ui;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.ui.preview.TextCsvFormatPreview;

import org.jetbrains.annotations.NotNull;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A list of formats on the west and the preview's component filling the center.
 */
public class FormatsListAndPreviewPanel extends JPanel {
  public FormatsListAndPreviewPanel(@NotNull CsvFormatsSelectionUI formats, @NotNull TextCsvFormatPreview preview) {
    super(new BorderLayout());
    add(new JScrollPane(formats.getComponent()), BorderLayout.WEST);
    add(preview.getView().getComponent(), BorderLayout.CENTER);
    // The preview is filled only by this listener, so it changes when the selection does; a
    // cleared selection gives null and leaves the last preview text shown.
    formats.getComponent().addListSelectionListener(e -> {
      CsvFormat format = formats.getSelectedFormat();
      if (format != null) preview.setFormat(format);
    });
  }
}
