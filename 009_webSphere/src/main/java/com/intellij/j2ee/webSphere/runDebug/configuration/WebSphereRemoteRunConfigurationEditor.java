/*
 * Edits a remote run configuration on a two-column grid: SOAP port and profile path fields, then
 * editable cell, node and server combos. Reset fills the combos with the installation's server
 * names for a lightweight profile, or with the profile the model holds for a full profile. Apply
 * parses the SOAP port first, then stores the trimmed texts.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.j2ee.webSphere.WebSphereBundle;
import com.intellij.j2ee.webSphere.configuration.WebSphereLibertyFilesProvider;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersionUtil;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

import java.awt.GridLayout;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * Remote run configuration: the SOAP port, and cell, node and server chosen from the profile the server
 * reported on connecting (full profile) or the server folder under the home (lightweight profile).
 */
public class WebSphereRemoteRunConfigurationEditor extends SettingsEditor<CommonModel> {
  private final JPanel myPanel = new JPanel(new GridLayout(0, 2));
  private final JTextField mySoapPort = new JTextField();
  private final JTextField myProfilePath = new JTextField();
  private final JComboBox<String> myCellName = new JComboBox<>();
  private final JComboBox<String> myNodeName = new JComboBox<>();
  private final JComboBox<String> myServerName = new JComboBox<>();

  public WebSphereRemoteRunConfigurationEditor(Project project) {
    myPanel.add(new JLabel(WebSphereBundle.message("label.soap.port")));
    myPanel.add(mySoapPort);
    myPanel.add(new JLabel(WebSphereBundle.message("label.profile.path")));
    myPanel.add(myProfilePath);
    addCombo(WebSphereBundle.message("label.cell.name"), myCellName);
    addCombo(WebSphereBundle.message("label.node.name"), myNodeName);
    addCombo(WebSphereBundle.message("label.server.name"), myServerName);
  }

  /**
   * Each combo is editable so that names not in its list can be typed.
   */
  private void addCombo(String text, JComboBox<String> comboBox) {
    comboBox.setEditable(true);
    myPanel.add(new JLabel(text));
    myPanel.add(comboBox);
  }

  @Override
  protected void resetEditorFrom(CommonModel commonModel) {
    final WebSphereRemoteModel model = (WebSphereRemoteModel)commonModel.getServerModel();
    // LinkedHashSets drop repeated names while keeping the order found. For example, one node name
    // that appears under two cells is listed once.
    final Set<String> cells = new LinkedHashSet<>();
    final Set<String> nodes = new LinkedHashSet<>();
    final Set<String> servers = new LinkedHashSet<>();
    final ApplicationServer server = commonModel.getApplicationServer();
    final WebSphereVersion version = server == null ? null : WebSphereVersionUtil.createVersion(server);
    // For a lightweight profile only servers are listed; the cell and node combos stay empty.
    if (version != null && version.isLibertyProfile()) {
      servers.addAll(new WebSphereLibertyFilesProvider(server).getServerNames());
    }
    else if (model.getProfile() != null) {
      for (WebSphereRemoteModel.Cell cell : model.getProfile().getCells()) {
        cells.add(cell.getName());
        for (WebSphereRemoteModel.Node node : cell.getNodes()) {
          nodes.add(node.getName());
          // Names are gathered across every cell and node, so the three combos are not linked to
          // each other.
          for (WebSphereRemoteModel.Server nodeServer : node.getServers()) {
            servers.add(nodeServer.getName());
          }
        }
      }
    }
    reset(myCellName, cells, model.CELL_NAME);
    reset(myNodeName, nodes, model.NODE_NAME);
    reset(myServerName, servers, model.SERVER_NAME);
    mySoapPort.setText(String.valueOf(model.SOAP_PORT));
    myProfilePath.setText(model.PROFILE_PATH);
  }

  /**
   * The saved name is selected even when it is missing from items, since every combo here is
   * editable.
   */
  private static void reset(JComboBox<String> comboBox, Set<String> items, String selected) {
    comboBox.setModel(new DefaultComboBoxModel<>(items.toArray(new String[0])));
    comboBox.setSelectedItem(selected);
  }

  /**
   * Reads the editor text so that a typed value counts; a null item becomes an empty string.
   */
  private static String getText(JComboBox<String> comboBox) {
    final Object item = comboBox.getEditor().getItem();
    return item == null ? "" : item.toString().trim();
  }

  @Override
  protected void applyEditorTo(CommonModel commonModel) throws ConfigurationException {
    final WebSphereRemoteModel model = (WebSphereRemoteModel)commonModel.getServerModel();
    try {
      // For example, " 8880 " parses to 8880 after trimming, while "88a0" or empty text fails.
      model.SOAP_PORT = Integer.parseInt(mySoapPort.getText().trim());
    }
    catch (NumberFormatException e) {
      // The message quotes the untrimmed text. Because this throws before the later assignments,
      // the model's other fields keep their old values.
      throw new ConfigurationException(WebSphereBundle.message("error.soap.port.invalid", mySoapPort.getText()));
    }
    model.PROFILE_PATH = myProfilePath.getText().trim();
    model.CELL_NAME = getText(myCellName);
    model.NODE_NAME = getText(myNodeName);
    model.SERVER_NAME = getText(myServerName);
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return myPanel;
  }
}
