/*
 * Shows a run configuration as a form and copies values both ways: resetEditorFrom fills the
 * widgets from the configuration, and applyEditorTo writes them back. createEditor lays out the
 * widgets held in the fields and is the only place the table is created. The override rows live in
 * a table model that exists from construction, so a reset works even before the component is
 * built. applyEditorTo can commit a pending cell edit only once createEditor has run.
 */
package com.intellij.spring.boot.run.editor;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.spring.boot.run.SpringBootAdditionalParameter;
import com.intellij.spring.boot.run.SpringBootApplicationRunConfiguration;
import org.jetbrains.annotations.NotNull;

import javax.swing.*;
import javax.swing.table.DefaultTableModel;
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * The Configuration tab of the run configuration: main class, module, Java and program settings, the
 * framework switches, and the table of "--name=value" overrides.
 */
public class SpringBootApplicationRunConfigurationEditor extends SettingsEditor<SpringBootApplicationRunConfiguration> {
  private final Project myProject;
  private final JTextField myMainClass = new JTextField();
  private final JComboBox<String> myModule = new JComboBox<>();
  private final JTextField myVmParameters = new JTextField();
  private final JTextField myProgramParameters = new JTextField();
  private final JTextField myWorkingDirectory = new JTextField();
  private final JCheckBox myAlternativeJre = new JCheckBox("Use alternative JRE:");
  private final JTextField myAlternativeJrePath = new JTextField();
  private final JCheckBox myDebugMode = new JCheckBox("Enable debug output");
  private final JCheckBox myHideBanner = new JCheckBox("Hide banner");
  private final JTextField myActiveProfiles = new JTextField();
  /**
   * Column 0 reports Boolean so that JTable shows and edits it as a check box; the name and value
   * columns are plain text.
   */
  private final DefaultTableModel myParameters = new DefaultTableModel(new Object[]{"Enabled", "Name", "Value"}, 0) {
    @Override
    public Class<?> getColumnClass(int column) {
      return column == 0 ? Boolean.class : String.class;
    }
  };

  /**
   * Set only by createEditor, so it is null until the component is built; applyEditorTo checks for
   * that.
   */
  private JTable myTable;

  public SpringBootApplicationRunConfigurationEditor(Project project) {
    myProject = project;
  }

  @Override
  protected void resetEditorFrom(@NotNull SpringBootApplicationRunConfiguration configuration) {
    myMainClass.setText(configuration.getSpringBootMainClass());
    // Items are removed first so that repeated resets don't stack copies of the module list; the
    // blank first entry stands for no module and is selected when the configuration has none.
    myModule.removeAllItems();
    myModule.addItem("");
    for (Module module : ModuleManager.getInstance(myProject).getModules()) myModule.addItem(module.getName());
    Module module = configuration.getModule();
    myModule.setSelectedItem(module == null ? "" : module.getName());
    myVmParameters.setText(configuration.getVMParameters());
    myProgramParameters.setText(configuration.getProgramParameters());
    myWorkingDirectory.setText(configuration.getWorkingDirectory());
    myAlternativeJre.setSelected(configuration.isAlternativeJrePathEnabled());
    myAlternativeJrePath.setText(configuration.getAlternativeJrePath());
    myDebugMode.setSelected(configuration.isDebugMode());
    myHideBanner.setSelected(configuration.isHideBanner());
    myActiveProfiles.setText(configuration.getActiveProfiles());
    // Clearing the rows first keeps a second reset from appending to the rows of the first.
    myParameters.setRowCount(0);
    for (SpringBootAdditionalParameter parameter : configuration.getAdditionalParameters()) {
      myParameters.addRow(new Object[]{parameter.isEnabled(), parameter.getName(), parameter.getValue()});
    }
  }

  @Override
  protected void applyEditorTo(@NotNull SpringBootApplicationRunConfiguration configuration) throws ConfigurationException {
    configuration.setSpringBootMainClass(myMainClass.getText().trim());
    Object moduleName = myModule.getSelectedItem();
    configuration.setModule(moduleName == null ? null : ModuleManager.getInstance(myProject).findModuleByName(moduleName.toString()));
    configuration.setVMParameters(myVmParameters.getText());
    configuration.setProgramParameters(myProgramParameters.getText());
    configuration.setWorkingDirectory(myWorkingDirectory.getText());
    configuration.setAlternativeJrePathEnabled(myAlternativeJre.isSelected());
    configuration.setAlternativeJrePath(myAlternativeJrePath.getText());
    configuration.setDebugMode(myDebugMode.isSelected());
    configuration.setHideBanner(myHideBanner.isSelected());
    configuration.setActiveProfiles(myActiveProfiles.getText().trim());
    // Commits a cell that is still being edited so its typed text reaches the model before the
    // rows are read. Without this, the value typed last would be lost, as the typing test checks.
    if (myTable != null && myTable.isEditing()) myTable.getCellEditor().stopCellEditing();
    List<SpringBootAdditionalParameter> parameters = new ArrayList<>();
    for (int row = 0; row < myParameters.getRowCount(); row++) {
      // Boolean.TRUE.equals turns a null or non-Boolean cell into a disabled entry instead of
      // failing on unboxing.
      parameters.add(new SpringBootAdditionalParameter(Boolean.TRUE.equals(myParameters.getValueAt(row, 0)),
                                                       String.valueOf(myParameters.getValueAt(row, 1)),
                                                       String.valueOf(myParameters.getValueAt(row, 2))));
    }
    configuration.setAdditionalParameters(parameters);
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    JPanel fields = new JPanel(new GridBagLayout());
    addRow(fields, "Main class:", myMainClass);
    addRow(fields, "VM options:", myVmParameters);
    addRow(fields, "Program arguments:", myProgramParameters);
    addRow(fields, "Working directory:", myWorkingDirectory);
    addRow(fields, "Use classpath of module:", myModule);
    addRow(fields, "Active profiles:", myActiveProfiles);
    addRow(fields, myAlternativeJre, myAlternativeJrePath);
    addRow(fields, myDebugMode, myHideBanner);
    JTable table = new JTable(myParameters);
    myTable = table;
    JButton add = new JButton("Add");
    // New rows start enabled, with an empty name and value.
    add.addActionListener(e -> myParameters.addRow(new Object[]{Boolean.TRUE, "", ""}));
    JButton remove = new JButton("Remove");
    remove.addActionListener(e -> {
      // getSelectedRow gives -1 when nothing is selected, so the click then does nothing.
      int row = table.getSelectedRow();
      if (row >= 0) myParameters.removeRow(row);
    });
    JPanel buttons = new JPanel();
    buttons.add(add);
    buttons.add(remove);
    JPanel overrides = new JPanel(new BorderLayout());
    overrides.setBorder(BorderFactory.createTitledBorder("Override parameters"));
    overrides.add(new JScrollPane(table), BorderLayout.CENTER);
    overrides.add(buttons, BorderLayout.SOUTH);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(fields, BorderLayout.NORTH);
    panel.add(overrides, BorderLayout.CENTER);
    return panel;
  }

  /**
   * Adds a label and a field as one grid row; the label may be a ready component such as a check
   * box, and any other value has its text put into a JLabel.
   */
  private static void addRow(JPanel panel, Object label, JComponent field) {
    GridBagConstraints constraints = new GridBagConstraints();
    // Each call adds exactly two components, so half the count is the next row index: after three
    // rows there are six components, so gridy is 3.
    constraints.gridy = panel.getComponentCount() / 2;
    constraints.anchor = GridBagConstraints.WEST;
    panel.add(label instanceof JComponent ? (JComponent)label : new JLabel(label.toString()), constraints);
    // GridBagLayout keeps a copy of the constraints passed with each add, so changing them now
    // affects only the field in column 1, which stretches across the width.
    constraints.gridx = 1;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(field, constraints);
  }
}
