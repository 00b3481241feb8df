// Host stand-in: a settings page with a table of a facet's persistence units and a value for each. The value
// column's editor is a combo box that the page configures, its renderer a combo box that the page customizes;
// reset() reads the values, apply() stores those that changed.
package com.intellij.persistence.util;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class UnitSettingMapConfigurable<F extends PersistenceFacet, V> implements Configurable {
  protected final F myFacet;
  private final List<PersistencePackage> myUnits = new ArrayList<>();
  private final List<V> myValues = new ArrayList<>();
  private JPanel myComponent;
  private JTable myTable;

  protected UnitSettingMapConfigurable(@NotNull F facet) {
    myFacet = facet;
  }

  protected abstract void configureValueEditorCombo(ComboBox comboBox);

  @NotNull
  protected abstract String getValueColumnName();

  protected abstract void customizeValueRenderer(ComboBox renderer, V value);

  @Nullable
  protected abstract V getSettingValue(PersistencePackage unit);

  protected abstract void setSettingValue(PersistencePackage unit, V value);

  /** The page: a table of the units (column 0) and their values (column 1). */
  @NotNull
  public JComponent getComponent() {
    if (myComponent == null) {
      myTable = new JTable(new AbstractTableModel() {
        @Override
        public int getRowCount() {
          return myUnits.size();
        }

        @Override
        public int getColumnCount() {
          return 2;
        }

        @Override
        public String getColumnName(int column) {
          return column == 0 ? "Persistence Unit" : getValueColumnName();
        }

        @Override
        public Object getValueAt(int row, int column) {
          return column == 0 ? myUnits.get(row).getName().getValue() : myValues.get(row);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
          return column == 1;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void setValueAt(Object value, int row, int column) {
          myValues.set(row, (V)value);
        }
      });
      ComboBox<Object> editor = new ComboBox<>();
      configureValueEditorCombo(editor);
      myTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(editor));
      ComboBox<Object> renderer = new ComboBox<>();
      myTable.getColumnModel().getColumn(1).setCellRenderer((table, value, selected, focused, row, column) -> {
        renderer.setModel(new javax.swing.DefaultComboBoxModel<>(new Object[]{value}));
        renderer.setForeground(table.getForeground());
        @SuppressWarnings("unchecked") V typed = (V)value;
        customizeValueRenderer(renderer, typed);
        return renderer;
      });
      myComponent = new JPanel(new BorderLayout());
      myComponent.add(new JScrollPane(myTable), BorderLayout.CENTER);
    }
    return myComponent;
  }

  @Override
  public JComponent createComponent() {
    return getComponent();
  }

  /** The value of the selected row; null without a selection. */
  @Nullable
  public V getSelectedValue() {
    int row = myTable == null ? -1 : myTable.getSelectedRow();
    return row < 0 ? null : myValues.get(row);
  }

  @Override
  public boolean isModified() {
    for (int i = 0; i < myUnits.size(); i++) {
      if (!Objects.equals(myValues.get(i), getSettingValue(myUnits.get(i)))) return true;
    }
    return false;
  }

  @Override
  public void apply() throws ConfigurationException {
    for (int i = 0; i < myUnits.size(); i++) {
      if (!Objects.equals(myValues.get(i), getSettingValue(myUnits.get(i)))) setSettingValue(myUnits.get(i), myValues.get(i));
    }
  }

  @Override
  public void reset() {
    myUnits.clear();
    myValues.clear();
    for (PersistencePackage unit : myFacet.getPersistenceUnits()) {
      myUnits.add(unit);
      myValues.add(getSettingValue(unit));
    }
    if (myTable != null) ((AbstractTableModel)myTable.getModel()).fireTableDataChanged();
  }

  @Override
  public void disposeUIResources() {
    myComponent = null;
    myTable = null;
  }
}
