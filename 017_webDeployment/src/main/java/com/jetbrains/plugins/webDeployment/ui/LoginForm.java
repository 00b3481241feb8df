/*
 * Builds the login panel for a file transfer connection: a read-only host:port field, a prefilled
 * user name and a password field, plus a save checkbox. When the config uses a key pair, the form
 * also shows the private key's file name and relabels the password and checkbox for a passphrase.
 * All components are created by $$$setupUI$$$, so the constructor must call it before touching any
 * field. The checkbox is hidden when PasswordSafe keeps secrets only in memory. Callers place
 * getContentPane in a dialog and read the entered values through the getters after the dialog
 * closes.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.ide.passwordSafe.PasswordSafe;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * @noinspection ALL
 */
public class LoginForm {
  private JPanel myContentPane;
  private JTextField myHostField;
  private JTextField myUsernameField;
  private JPasswordField myPasswordField;
  private JTextField myPrivateKeyField;
  private JLabel myPrivateKeyLabel;
  private JLabel myPasswordLabel;
  private JBCheckBox mySavePasswordCheckbox;

  public LoginForm(FileTransferConfig target) {
    // Every field is still null until this layout method has created it.
    $$$setupUI$$$();

    // Shows the host as host:port using the literal port text; the field is disabled, so it only
    // displays the value.
    myHostField.setText(target.getHost() + ":" + target.getLiteralPort());
    myUsernameField.setText(target.getUserName());

    if (target.isUseKeyPair()) {
      myPrivateKeyLabel.setVisible(true);
      myPrivateKeyField.setVisible(true);
      // Shows only the key file's name, not its full path, in a disabled field.
      myPrivateKeyField.setText(new File(target.getPrivateKeyFile()).getName());
      myPasswordLabel.setText(WDBundle.message("login.label.passphrase"));
      mySavePasswordCheckbox.setText(WDBundle.message("save.passphrase"));
    }
    else {
      myPrivateKeyLabel.setVisible(false);
      myPrivateKeyField.setVisible(false);
      myPasswordLabel.setText(WDBundle.message("login.label.password"));
      mySavePasswordCheckbox.setText(WDBundle.message("save.password"));
    }

    // With memory-only storage there is nowhere to persist the secret, so the option to save it is
    // not offered.
    if (PasswordSafe.getInstance().isMemoryOnly()) {
      mySavePasswordCheckbox.setVisible(false);
    }
  }

  public JComponent getContentPane() {
    return myContentPane;
  }

  public JComponent getPreferredFocusedComponent() {
    // Focus starts in the password field, since the host is fixed and the user name is already
    // filled in.
    return myPasswordField;
  }

  public String getUsername() {
    // Leading and trailing spaces are dropped from the user name.
    return myUsernameField.getText().trim();
  }

  public String getPassword() {
    // Converts the field's char array into a String for the caller.
    return new String(myPasswordField.getPassword());
  }

  public boolean isSavePassword() {
    return mySavePasswordCheckbox.isSelected();
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    // Lays out a 6-row, 2-column grid. Rows 0 to 3 pair labels and fields in the order host, user
    // name, private key, password. Row 4 holds the checkbox spanning both columns, and row 5 is a
    // vertical spacer that takes up extra height.
    myContentPane = new JPanel();
    myContentPane.setLayout(new GridLayoutManager(6, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myContentPane.setEnabled(false);
    final JLabel label1 = new JLabel();
    label1.setText("Host:");
    label1.setDisplayedMnemonic('H');
    label1.setDisplayedMnemonicIndex(0);
    myContentPane.add(label1, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_NONE, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
    myContentPane.add(spacer1, new com.intellij.uiDesigner.core.GridConstraints(5, 0, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_CENTER, com.intellij.uiDesigner.core.GridConstraints.FILL_VERTICAL, 1, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW | com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JLabel label2 = new JLabel();
    label2.setText("User name:");
    label2.setDisplayedMnemonic('U');
    label2.setDisplayedMnemonicIndex(0);
    myContentPane.add(label2, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_NONE, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPasswordLabel = new JLabel();
    myPasswordLabel.setText("Password:");
    myPasswordLabel.setDisplayedMnemonic('A');
    myPasswordLabel.setDisplayedMnemonicIndex(1);
    myContentPane.add(myPasswordLabel, new com.intellij.uiDesigner.core.GridConstraints(3, 0, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_NONE, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myHostField = new JTextField();
    // The host cannot be edited here; it comes from the config.
    myHostField.setEnabled(false);
    // Each text field asks for a preferred width of 150 pixels; a height of -1 leaves the default
    // height.
    myContentPane.add(myHostField, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_HORIZONTAL, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW | com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
    myUsernameField = new JTextField();
    myUsernameField.setEnabled(true);
    myContentPane.add(myUsernameField, new com.intellij.uiDesigner.core.GridConstraints(1, 1, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_HORIZONTAL, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW | com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
    myPasswordField = new JPasswordField();
    myContentPane.add(myPasswordField, new com.intellij.uiDesigner.core.GridConstraints(3, 1, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_HORIZONTAL, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW | com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
    myPrivateKeyLabel = new JLabel();
    myPrivateKeyLabel.setText("Private key:");
    myPrivateKeyLabel.setDisplayedMnemonic('P');
    myPrivateKeyLabel.setDisplayedMnemonicIndex(0);
    myContentPane.add(myPrivateKeyLabel, new com.intellij.uiDesigner.core.GridConstraints(2, 0, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_NONE, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPrivateKeyField = new JTextField();
    // The key file is only displayed, not chosen, in this form.
    myPrivateKeyField.setEnabled(false);
    myContentPane.add(myPrivateKeyField, new com.intellij.uiDesigner.core.GridConstraints(2, 1, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_HORIZONTAL, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW | com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
    mySavePasswordCheckbox = new JBCheckBox();
    // The checkbox has no text here; the constructor sets it from the bundle depending on password
    // or passphrase mode.
    myContentPane.add(mySavePasswordCheckbox, new com.intellij.uiDesigner.core.GridConstraints(4, 0, 1, 2, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_NONE, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Linking each label to its field lets the label's mnemonic move focus into that field.
    label1.setLabelFor(myHostField);
    label2.setLabelFor(myUsernameField);
    myPasswordLabel.setLabelFor(myPasswordField);
    myPrivateKeyLabel.setLabelFor(myPrivateKeyField);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel as getContentPane.
    return myContentPane;
  }
}
