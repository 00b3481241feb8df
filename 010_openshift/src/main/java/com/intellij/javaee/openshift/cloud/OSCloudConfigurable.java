/*
 * Settings form for a remote cloud server account, with a version selector, a server URL list,
 * email and password fields, a domain list and an SSH-key upload link. The form's values are read
 * into an OSCloudConfiguration, where they are validated and compared with the stored one to
 * report changes. Choosing a version refills the server list and hides the domain and SSH controls
 * for OS3. Editing the email or password empties the domain list. A DelayedRunner compares
 * snapshots of the core settings and, for versions other than OS3, loads the domains in the
 * background through a temporary server connection.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.util.CloudConfigurableBase;
import com.intellij.remoteServer.util.CloudConnectionTask;
import com.intellij.remoteServer.util.DelayedRunner;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.remoteServer.util.ssh.SshKeyChecker;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public class OSCloudConfigurable extends CloudConfigurableBase<OSCloudConfiguration> {

  private static final String OS3_PROVIDER_URL = "https://localhost:8443";

  /**
   * Created in initConnectionData and disposed in disposeUIResources.
   */
  private DelayedRunner myRunner;
  protected JTextField myEmailTextField;
  protected JPasswordField myPasswordField;
  protected JPanel myMainPanel;
  private HyperlinkLabel myUploadSshKeyHyperlinkLabel;
  private ComboBox myDomainComboBox;
  private ComboBox myLibraServerComboBox;
  private JComboBox myVersionComboBox;
  private JBLabel myDomainLabel;
  /**
   * Last core settings seen by the runner's wasChanged. It is null until the first check, so the
   * first check always counts as a change.
   */
  private OSCloudConfiguration myCoreConfiguration;
  /**
   * Wrappers in OSVersion.values() order. The version combo holds these wrappers, not enum
   * constants, so reset has to look up the matching wrapper.
   */
  private final List<VersionItem> myVersionItems;

  public OSCloudConfigurable(OSCloudConfiguration configuration) {
    super(OSCloudType.getInstance(), configuration);

    // Must run first, because every later step uses the fields that setupUI assigns.
    setupUI();

    new SshKeyChecker().setupUploadLabel(myUploadSshKeyHyperlinkLabel, this, configuration, getCloudType());

    // The first item added becomes the selection, so isOS3 has a selected item when fillServerUrls
    // runs below.
    myVersionItems = new ArrayList<VersionItem>();
    for (OSVersion version : OSVersion.values()) {
      VersionItem item = new VersionItem(version);
      myVersionItems.add(item);
      myVersionComboBox.addItem(item);
    }
    // Registered after the combo is filled, so adding the items does not trigger onVersionChanged
    // during construction.
    myVersionComboBox.addActionListener(e -> onVersionChanged());

    fillServerUrls();

    initConnectionData();
  }

  /**
   * OS3 gets one fixed URL string and other versions get every OSProvider constant, so the combo
   * can hold either type. The combo is also editable, so applyCoreTo must accept both types.
   */
  private void fillServerUrls() {
    myLibraServerComboBox.removeAllItems();
    
    if (isOS3()) {
      myLibraServerComboBox.addItem(OS3_PROVIDER_URL);
    }
    else {
      for (OSProvider provider : OSProvider.values()) {
        myLibraServerComboBox.addItem(provider);
      }
    }
  }

  /**
   * Domains depend on the credentials, so any edit to the email or password discards the loaded
   * list.
   */
  private void initConnectionData() {
    myEmailTextField.getDocument().addDocumentListener(new DocumentAdapter() {
      protected void textChanged(final DocumentEvent e) {
        myDomainComboBox.removeAllItems();
      }
    });
    myPasswordField.getDocument().addDocumentListener(new DocumentAdapter() {
      protected void textChanged(final DocumentEvent e) {
        myDomainComboBox.removeAllItems();
      }
    });

    myRunner = new DelayedRunner(myMainPanel) {
      @Override
      protected boolean wasChanged() {
        // Builds a fresh core configuration from the form and compares it with the last snapshot.
        // The snapshot is replaced only when the two differ, so an unchanged form reports a change
        // just once. For example, after a server URL edit the first check returns true and the
        // next returns false.
        OSCloudConfiguration configuration = new OSCloudConfiguration();
        try {
          applyCoreTo(configuration);
        }
        catch (ConfigurationException e) {
          // The snapshot is not updated here, so an invalid form keeps reporting a change on every
          // check.
          return true;
        }
        if (myCoreConfiguration == null || !isCoreConfigEqual(myCoreConfiguration, configuration)) {
          myCoreConfiguration = configuration;
          return true;
        }
        return false;
      }

      @Override
      protected void run() {
        // OS3 has no domains, and its domain controls are hidden by onVersionChanged.
        if (isOS3()) {
          return;
        }

        loadDomains();
      }
    };
  }

  private boolean isOS3() {
    // Casts the current selection, so it assumes the combo always has a VersionItem selected. A
    // null selection would throw.
    return ((VersionItem) myVersionComboBox.getSelectedItem()).getVersion() == OSVersion.OS3;
  }

  private void onVersionChanged() {
    boolean isVersion3 = isOS3();
    // The server list is refilled first, so the server choices match the newly selected version.
    fillServerUrls();
    myDomainLabel.setVisible(!isVersion3);
    myDomainComboBox.setVisible(!isVersion3);
    myUploadSshKeyHyperlinkLabel.setVisible(!isVersion3);
  }

  /**
   * Returns without loading if no temporary server could be built. Otherwise the domains are
   * fetched off the UI flow by performAsync, and postPerform copies the result into the combo.
   */
  private void loadDomains() {
    RemoteServer<OSCloudConfiguration> tempServer = createTempServer();
    if (tempServer == null) {
      return;
    }

    new CloudConnectionTask<String[], OSCloudConfiguration, OSDeploymentConfiguration, OSServerRuntimeInstance>(null, "Loading domains", tempServer) {
      @Override
      protected String[] run(OSServerRuntimeInstance serverRuntime) throws ServerRuntimeException {
        return serverRuntime.getAvailableDomains();
      }

      @Override
      protected void postPerform(String[] domains) {
        // Cleared first, so repeated loads replace the entries instead of adding duplicates.
        myDomainComboBox.removeAllItems();
        for (String domain : domains) {
          myDomainComboBox.addItem(domain);
        }
      }
    }.performAsync();
  }

  /**
   * Builds a candidate from the current form. An invalid form counts as modified; otherwise the
   * candidate is compared with the stored configuration, including the domain.
   */
  public boolean isModified() {
    OSCloudConfiguration configuration = new OSCloudConfiguration();
    try {
      applyTo(configuration);
    }
    catch (ConfigurationException e) {
      return true;
    }
    return !isConfigEqual(myConfiguration, configuration);
  }

  private boolean isConfigEqual(OSCloudConfiguration configuration1, OSCloudConfiguration configuration2) {
    return isCoreConfigEqual(configuration1, configuration2) && Comparing.equal(configuration1.getDomain(), configuration2.getDomain());
  }

  /**
   * Adds server URL and version to the base comparison and leaves the domain out, so the runner
   * ignores domain edits.
   */
  protected boolean isCoreConfigEqual(OSCloudConfiguration configuration1, OSCloudConfiguration configuration2) {
    return super.isCoreConfigEqual(configuration1, configuration2) &&
           Comparing.equal(configuration1.getLibraServer(), configuration2.getLibraServer()) &&
           Comparing.equal(configuration1.getVersion(), configuration2.getVersion());
  }

  public void apply() throws ConfigurationException {
    applyTo(myConfiguration);
  }

  /**
   * Everything is first validated into a throwaway configuration, so the target is not written to
   * when the server URL or domain is missing. For example, with version OS and an empty domain
   * editor, "Domain required" is thrown and the target is left unchanged.
   */
  private void applyTo(OSCloudConfiguration configuration) throws ConfigurationException {
    OSCloudConfiguration validationCoreConfig = new OSCloudConfiguration();
    applyCoreTo(validationCoreConfig);
    // The editor's item is read, so text that is typed but not yet committed counts. An OS3
    // configuration stores an empty domain.
    Object selectedDomain = myDomainComboBox.getEditor().getItem();
    String domain = selectedDomain != null ? (String) selectedDomain : "";
    if (!isOS3() && StringUtil.isEmpty(domain)) {
      throw new RuntimeConfigurationError("Domain required");
    }
    // applyCoreTo sets the domain to an empty string, so the real domain must be set afterwards.
    applyCoreTo(configuration);
    configuration.setDomain(domain);
  }

  @Override
  protected void applyCoreTo(OSCloudConfiguration configuration) throws ConfigurationException {
    // A value picked from the list is an OSProvider and is turned into its API URL. Typed text, or
    // the OS3 entry, is already a String.
    Object value = myLibraServerComboBox.getEditor().getItem();
    String apiUrl = value instanceof OSProvider ? ((OSProvider) value).getApiUrl() : (String) value;
    // The URL is checked before this method writes anything to the configuration.
    if (StringUtil.isEmpty(apiUrl)) {
      throw new RuntimeConfigurationError("Server (API URL) required");
    }

    super.applyCoreTo(configuration);
    configuration.setVersion(((VersionItem) myVersionComboBox.getSelectedItem()).getVersion());
    configuration.setLibraServer(apiUrl);
    // Clearing the domain makes core-only snapshots compare the same whatever the domain is.
    // applyTo then overwrites it.
    configuration.setDomain("");
  }

  @Override
  public void reset() {
    super.reset();
    // The version is selected before the server. A version change refills the server combo through
    // onVersionChanged, which would replace an earlier server selection. The lookup always finds a
    // match, because getVersion returns one of OSVersion.values().
    myVersionComboBox.setSelectedItem(ContainerUtil.find(myVersionItems, item -> item.getVersion() == myConfiguration.getVersion()));
    myDomainComboBox.setSelectedItem(myConfiguration.getDomain());
    OSProvider provider = myConfiguration.getProvider();
    // A URL that matches a known provider selects that provider constant. Any other URL is set as
    // the raw string, which the editable combo accepts.
    myLibraServerComboBox.setSelectedItem(provider == null ? myConfiguration.getLibraServer() : provider);
  }

  public void disposeUIResources() {
    Disposer.dispose(myRunner);
  }

  protected JComponent getMainPanel() {
    return myMainPanel;
  }

  @Override
  protected JTextField getEmailTextField() {
    return myEmailTextField;
  }

  @Override
  protected JPasswordField getPasswordField() {
    return myPasswordField;
  }

  /**
   * Builds a 7x2 grid. Rows 0 to 4 hold version, server, email, password and domain, row 5 holds
   * the SSH link across both columns, and row 6 holds a growing spacer that pushes the rows to the
   * top. The layout comes from each component's constraints, not from the order in which they are
   * created.
   */
  private void setupUI() {
    JPanel panel = new JPanel();
    myMainPanel = panel;
    panel.setLayout(new GridLayoutManager(7, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JLabel label = new JBLabel();
    label.setText("Username(email):");
    panel.add(label, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JLabel label1 = new JBLabel();
    label1.setText("Password:");
    panel.add(label1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JBLabel label2 = new JBLabel();
    myDomainLabel = label2;
    label2.setText("Domain:");
    panel.add(label2, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JTextField textField = new JTextField();
    myEmailTextField = textField;
    panel.add(textField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    JPasswordField passwordField = new JPasswordField();
    myPasswordField = passwordField;
    panel.add(passwordField, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    final Spacer spacer1 = new Spacer();
    panel.add(spacer1, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    HyperlinkLabel hyperlinkLabel = new HyperlinkLabel();
    myUploadSshKeyHyperlinkLabel = hyperlinkLabel;
    panel.add(hyperlinkLabel, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    ComboBox comboBox = new ComboBox();
    myDomainComboBox = comboBox;
    // Editable, so a domain that is not in the loaded list can be typed.
    comboBox.setEditable(true);
    panel.add(comboBox, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JLabel label3 = new JBLabel();
    label3.setText("Server (API URL):");
    panel.add(label3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    ComboBox comboBox1 = new ComboBox();
    myLibraServerComboBox = comboBox1;
    comboBox1.setEditable(true);
    panel.add(comboBox1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JComboBox comboBox2 = new JComboBox();
    myVersionComboBox = comboBox2;
    panel.add(comboBox2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JLabel label4 = new JBLabel();
    label4.setText("Version:");
    panel.add(label4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  /** @noinspection ALL */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  /**
   * The combo displays toString, which here returns the display name, while OSVersion.toString
   * returns the id.
   */
  private static class VersionItem {
    private final OSVersion myVersion;

    public VersionItem(OSVersion version) {
      myVersion = version;
    }

    public OSVersion getVersion() {
      return myVersion;
    }

    @Override
    public String toString() {
      return myVersion.getName();
    }
  }
}
