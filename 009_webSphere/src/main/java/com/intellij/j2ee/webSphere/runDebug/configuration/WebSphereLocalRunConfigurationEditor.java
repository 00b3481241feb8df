/*
 * Edits a local run configuration on a two-column grid: an editable server-name combo, then
 * profile path, cell and node text fields. Reset fills the combo with the installation's server
 * names for a lightweight profile and hides the full-profile rows. Apply copies the trimmed texts
 * back into the WebSphereLocalModel.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.j2ee.webSphere.WebSphereBundle;
import com.intellij.j2ee.webSphere.configuration.WebSphereLibertyFilesProvider;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersionUtil;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.options.SettingsEditor;

import java.awt.GridLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * Local run configuration: the server folder to run for the lightweight profile, profile path, cell, node
 * and server for the full profile.
 */
public class WebSphereLocalRunConfigurationEditor extends SettingsEditor<CommonModel> {
  private final JPanel myPanel = new JPanel(new GridLayout(0, 2));
  private final JComboBox<String> myServerName = new JComboBox<>();
  private final JTextField myProfilePath = new JTextField();
  private final JTextField myCellName = new JTextField();
  private final JTextField myNodeName = new JTextField();
  /**
   * Labels and fields of the three full-profile rows, kept together so resetEditorFrom can show or
   * hide each row as a whole.
   */
  private final JComponent[] myFullProfileComponents;

  public WebSphereLocalRunConfigurationEditor() {
    // Editable so that a server name missing from the list can still be typed.
    myServerName.setEditable(true);
    myPanel.add(new JLabel(WebSphereBundle.message("label.server.name")));
    myPanel.add(myServerName);
    myFullProfileComponents = new JComponent[]{
      addRow(WebSphereBundle.message("label.profile.path"), myProfilePath), myProfilePath,
      addRow(WebSphereBundle.message("label.cell.name"), myCellName), myCellName,
      addRow(WebSphereBundle.message("label.node.name"), myNodeName), myNodeName};
  }

  /**
   * Adds the label and its component as one grid row and returns the label, so the constructor can
   * keep it for hiding.
   */
  private JLabel addRow(String text, JComponent component) {
    final JLabel label = new JLabel(text);
    myPanel.add(label);
    myPanel.add(component);
    return label;
  }

  @Override
  protected void resetEditorFrom(CommonModel commonModel) {
    final WebSphereLocalModel model = (WebSphereLocalModel)commonModel.getServerModel();
    final ApplicationServer server = commonModel.getApplicationServer();
    // Without an application server the version is null. The editor then shows the full-profile
    // layout with an empty server list.
    final WebSphereVersion version = server == null ? null : WebSphereVersionUtil.createVersion(server);
    final boolean liberty = version != null && version.isLibertyProfile();
    final List<String> serverNames =
      liberty ? new WebSphereLibertyFilesProvider(server).getServerNames() : Collections.<String>emptyList();
    myServerName.setModel(new DefaultComboBoxModel<>(serverNames.toArray(new String[0])));
    // The stored name is selected even when it is absent from the list, because the combo is
    // editable.
    myServerName.setSelectedItem(model.SERVER_NAME);
    for (JComponent component : myFullProfileComponents) {
      component.setVisible(!liberty);
    }
    // Hidden fields still get their values, and apply writes them back. Full-profile settings
    // therefore survive while a lightweight-profile server is configured.
    myProfilePath.setText(model.PROFILE_PATH);
    myCellName.setText(model.CELL_NAME);
    myNodeName.setText(model.NODE_NAME);
  }

  @Override
  protected void applyEditorTo(CommonModel commonModel) {
    final WebSphereLocalModel model = (WebSphereLocalModel)commonModel.getServerModel();
    // Reads the editor's text rather than the selected item, so a typed name counts. A null item
    // becomes an empty name.
    final Object serverName = myServerName.getEditor().getItem();
    model.SERVER_NAME = serverName == null ? "" : serverName.toString().trim();
    model.PROFILE_PATH = myProfilePath.getText().trim();
    model.CELL_NAME = myCellName.getText().trim();
    model.NODE_NAME = myNodeName.getText().trim();
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return myPanel;
  }
}
