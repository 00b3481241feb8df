package com.intellij.database.extractors.ui;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.ui.CsvFormatsSelectionUI;
import com.intellij.database.csv.ui.FormatsListAndPreviewPanel;
import com.intellij.database.csv.ui.preview.TextCsvFormatPreview;
import com.intellij.database.csv.ui.preview.TextView;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.extractors.DataExtractor;
import com.intellij.database.extractors.DataExtractorFactories;
import com.intellij.database.extractors.DataExtractorFactory;
import com.intellij.database.extractors.DataExtractorProperties;
import com.intellij.database.util.CharOut;
import com.intellij.ide.DataManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChooseExtractorForm implements Disposable {
  private ComboBox myExtractorComboBox;
  private JPanel myPanel;
  private JPanel myPreviewPanel;

  private final TextView myTextPreview;
  private final DataGrid myGrid;
  private final CsvFormatsSelectionUI myCsvFormats;

  private static final String CSV_FORMAT_BASED_EXTRACTOR = "CSV Format";

  private ChooseExtractorForm(@Nullable DataGrid grid) {
    myGrid = grid;
    $$$setupUI$$$();
    // the formats are there without a grid too, so that choosing CSV gives its first format
    myCsvFormats = CsvFormatsSelectionUI.createDatabaseSettingsBackedForm(this);
    if (myGrid == null) {
      myTextPreview = null;
      return;
    }
    myTextPreview = new TextView(this);
    myExtractorComboBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        updatePreview();
      }
    });
    setInitialSelection();
  }

  private void createUIComponents() {
    myExtractorComboBox = new ComboBox(ContainerUtil.append(ContainerUtil.concat(DataExtractorFactories.getLegacy(), DataExtractorFactories.getScripts()), CSV_FORMAT_BASED_EXTRACTOR).toArray());
    myExtractorComboBox.setRenderer(new ListCellRendererWrapper() {
      @Override
      public void customize(JList list, Object value, int index, boolean selected, boolean hasFocus) {
        if (value == CSV_FORMAT_BASED_EXTRACTOR) {
          setText(CSV_FORMAT_BASED_EXTRACTOR);
        }
        else if (value instanceof DataExtractorFactory) {
          setText(((DataExtractorFactory)value).getName());
        }
        else {
          throwUnexpectedItem(value);
        }
      }
    });

    // just placeholder
    myPreviewPanel = new JPanel(new BorderLayout());
  }

  private void setInitialSelection() {
    Project project = DataGridUtil.getProject(myGrid);
    DataExtractorFactory selectedFactory = DataExtractorProperties.getCurrentExtractorFactory(project);
    String selectedFactoryName = selectedFactory.getName();
    for (int i = 0; i < myExtractorComboBox.getItemCount(); i++) {
      DataExtractorFactory f = ObjectUtils.tryCast(myExtractorComboBox.getItemAt(i), DataExtractorFactory.class);
      if (f != null && selectedFactoryName.equals(f.getName())) {
        if (myExtractorComboBox.getSelectedIndex() == i) {
          // already selected
          updatePreview();
        }
        else {
          myExtractorComboBox.setSelectedIndex(i);
        }
        return;
      }
    }
    // select CSV, if the current factory is not in the list.
    myExtractorComboBox.setSelectedItem(CSV_FORMAT_BASED_EXTRACTOR);
    myCsvFormats.reset(myCsvFormats.getFormats(), selectedFactoryName);
  }

  // this will create or assign new panel with preview
  private void updatePreview() {
    Object selectedItem = myExtractorComboBox.getSelectedItem();
    if (selectedItem == CSV_FORMAT_BASED_EXTRACTOR) {
      TextCsvFormatPreview csvPreview = new TextCsvFormatPreview(myGrid, myTextPreview, false);
      csvPreview.setFormat(ObjectUtils.assertNotNull(myCsvFormats.getSelectedFormat()));
      setPreview(new FormatsListAndPreviewPanel(myCsvFormats, csvPreview));
    }
    else if (selectedItem instanceof DataExtractorFactory) {
      DataContext context = DataManager.getInstance().getDataContext(myGrid.getPreferredFocusedComponent());
      DataExtractor extractor = ((DataExtractorFactory)selectedItem).createExtractor(context);
      if (extractor != null) {
        String text = DataGridUtil.extractValues(myGrid, extractor, CharOut.Util.newSink(), false).toString();
        myTextPreview.setText(text);
        setPreview(myTextPreview.getComponent());
      }
    }
    else {
      throwUnexpectedItem(selectedItem);
    }
  }

  private void setPreview(@NotNull final JComponent c) {
    myPreviewPanel.removeAll();
    myPreviewPanel.add(c, BorderLayout.CENTER);
    myPreviewPanel.revalidate();
    myPreviewPanel.repaint();
  }

  @NotNull
  public DataExtractorFactory getSelectedExtractorFactory() {
    Object selectedItem = myExtractorComboBox.getSelectedItem();
    if (selectedItem instanceof DataExtractorFactory) {
      return (DataExtractorFactory)selectedItem;
    }
    else if (selectedItem != CSV_FORMAT_BASED_EXTRACTOR) {
      throwUnexpectedItem(selectedItem);
    }
    CsvFormat format = myCsvFormats.getSelectedFormat();
    return DataExtractorFactories.create(ObjectUtils.assertNotNull(format));
  }

  @Override
  public void dispose() {

  }

  private static void throwUnexpectedItem(Object item) {throw new AssertionError("Unexpected item: " + item);}

  @Nullable
  public static DataExtractorFactory chooseExtractorFactory(@NotNull Project project, @Nullable DataGrid grid) {
    ChooseExtractorForm form = new ChooseExtractorForm(grid);
    JPanel panel = form.myPanel;
    panel.setPreferredSize(JBUI.size(800, 600));
    DialogBuilder dialog = new DialogBuilder(project)
      .title("Choose Extractor")
      .centerPanel(panel)
      .dimensionKey(ChooseExtractorForm.class.getName());

    dialog.addDisposable(form);
    if (!dialog.showAndGet()) return null;
    return form.getSelectedExtractorFactory();
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    JPanel panel = new JPanel();
    myPanel = panel;
    panel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JBLabel label = new JBLabel();
    label.setText("Extractor:");
    label.setDisplayedMnemonic('X');
    label.setDisplayedMnemonicIndex(1);
    panel.add(label, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                         GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final ComboBox comboBox1 = myExtractorComboBox;
    panel.add(comboBox1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                             GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0,
                                             false));
    panel.add(myPreviewPanel, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                                                  null, 0, false));
    label.setLabelFor(comboBox1);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
