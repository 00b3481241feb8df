/*
 * Builds a new server from a modal dialog with a name field and an access type combo.
 * showAndReturnResult is the dialog's only entry point: it shows the dialog and turns the input
 * into a WebServerConfig with a fresh id.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks the name and the access type of a new server.
 */
public class AddServerDialog extends DialogWrapper {
  private final JTextField myNameField = new JTextField();
  private final JComboBox<AccessType> myTypeCombo = new JComboBox<>(AccessType.values());
  private final boolean myProjectLevel;

  public AddServerDialog(@NotNull Component parent, boolean projectLevel, @Nullable Project project) {
    super(parent, true);
    // The server is project level only when asked for and when a real, non-default project is
    // given. Otherwise it is application level.
    myProjectLevel = projectLevel && project != null && !project.isDefault();
    setTitle(WDBundle.message("add.server.title"));
    init();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new GridLayout(2, 2));
    panel.add(new JLabel(WDBundle.message("add.server.name")));
    panel.add(myNameField);
    panel.add(new JLabel(WDBundle.message("add.server.type")));
    panel.add(myTypeCombo);
    return panel;
  }

  /** The new server, or null when the dialog was cancelled or no name was given. */
  @Nullable
  public WebServerConfig showAndReturnResult() {
    // Cancel, an empty name or a name of only spaces returns null, and no id is taken.
    if (!showAndGet() || StringUtil.isEmptyOrSpaces(myNameField.getText())) return null;
    // The name is trimmed, so " web " becomes "web".
    WebServerConfig server = new WebServerConfig(WebServerConfig.getNextId(), myNameField.getText().trim());
    AccessType type = (AccessType)myTypeCombo.getSelectedItem();
    server.getFileTransferConfig().setAccessType(type);
    // Only protocol-based types get their default port. A mounted folder keeps the config's
    // existing port.
    if (type != null && type.isProtocolBased()) server.getFileTransferConfig().setPort(type.getDefaultPort());
    server.setIsProjectLevel(myProjectLevel);
    return server;
  }
}
