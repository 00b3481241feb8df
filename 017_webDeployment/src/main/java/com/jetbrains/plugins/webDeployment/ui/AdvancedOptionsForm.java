/*
 * Shows and edits the advanced connection options held in an AdvancedOptionsConfig, with some
 * controls hidden depending on the access type (FTP, FTPS or SFTP). The constructor builds the
 * components, fills the combo models, loads the config through reset, and then sets which controls
 * are visible. Controls that are hidden are still loaded from the config and written back by
 * apply, so their stored values are kept. Edits to the max-connections and keep-alive controls
 * notify registered ChangeListeners, so a caller can ask getErrorMessage for a message before it
 * calls apply. The keep-alive timeout is stored in milliseconds and shown in seconds.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.EnumComboBoxModel;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.AdvancedOptionsConfig;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import org.apache.commons.net.ftp.FTPCmd;
import org.jetbrains.annotations.Nullable;

public class AdvancedOptionsForm {
  private JCheckBox myShowHiddenFilesCheckBox;
  private JPanel myContentPane;
  private JCheckBox myPassiveModeCheckBox;
  private JCheckBox myMaxConnectionsCheckBox;
  private JTextField myMaxConnectionsTextField;
  private JLabel myMessageLabel;
  private JComboBox myTimestampsCombo;
  private JLabel myTimestampsLabel;
  private JCheckBox myCompatibilityModeCheckBox;
  private JLabel myDataProtectionLevelLabel;
  private JComboBox myDataProtectionLevelComboBox;
  private JTextField myControlEncodingTextField;
  private JBCheckBox myMuteSftpMessagesCheckBox;
  private JBCheckBox myForceListCommandCheckBox;
  private JCheckBox myKeepAliveCheckbox;
  private JTextField myKeepAliveTimeoutField;
  private JLabel myKeepAliveMeasureLabel;
  private JComboBox myKeepAliveFtpCommandComboBox;
  private JLabel myKeepAliveFtpCommandLabel;

  /**
   * Settings object that reset reads from and apply writes to; the form holds it for its whole
   * lifetime.
   */
  private final AdvancedOptionsConfig myConfig;
  /**
   * Fans ChangeEvents out to listeners added through addListener; only the max-connections and
   * keep-alive checkboxes and text fields fire it.
   */
  private final EventDispatcher<ChangeListener> myEventDispatcher;

  /**
   * The order matters: components must exist before models are set, and the models must be filled
   * before reset selects items in them by index or value.
   */
  public AdvancedOptionsForm(AdvancedOptionsConfig config, final AccessType accessType) {
    $$$setupUI$$$();
    myEventDispatcher = EventDispatcher.create(ChangeListener.class);
    myMessageLabel.setIcon(UIUtil.getBalloonWarningIcon());

    final List<String> timestampsComboValues = new ArrayList<>();
    for (AdvancedOptionsConfig.AccurateTimestamps v : AdvancedOptionsConfig.AccurateTimestamps.values()) {
      timestampsComboValues.add(WDBundle.message("accurate.timestamps.option." + v));
    }
    // Items are added in enum declaration order, so a combo index equals the AccurateTimestamps
    // ordinal; reset and apply both rely on that match.
    myTimestampsCombo.setModel(new DefaultComboBoxModel(timestampsComboValues.toArray()));
    myDataProtectionLevelComboBox.setModel(new EnumComboBoxModel<>(AdvancedOptionsConfig.DataChannelProtectionLevel.class));
    // Shows each protection level by its presentable value rather than its enum name.
    myDataProtectionLevelComboBox.setRenderer(new ListCellRendererWrapper<AdvancedOptionsConfig.DataChannelProtectionLevel>() {
      @Override
      public void customize(JList list, AdvancedOptionsConfig.DataChannelProtectionLevel value, int index, boolean selected, boolean hasFocus) {
        setText(value.getPresentableValue());
      }
    });
    myKeepAliveFtpCommandComboBox.setModel(new EnumComboBoxModel<>(FTPCmd.class));
    // Shows the raw FTP command text for each FTPCmd constant in the keep-alive command list.
    myKeepAliveFtpCommandComboBox.setRenderer(new ListCellRendererWrapper<FTPCmd>() {
      @Override
      public void customize(JList list, FTPCmd value, int index, boolean selected, boolean hasFocus) {
        setText(value.getCommand());
      }
    });
    myConfig = config;
    // Listeners are attached inside reset, so it is called once here; calling it again would
    // register every listener a second time.
    reset();

    // FTP and FTPS share most options; compatibility mode is shown only for FTP, the data-channel
    // level only for FTPS, and the info-message option only for SFTP. Max connections, control
    // encoding and the keep-alive timeout are never hidden.
    myShowHiddenFilesCheckBox.setVisible(accessType == AccessType.FTP || accessType == AccessType.FTPS);
    myPassiveModeCheckBox.setVisible(accessType == AccessType.FTP || accessType == AccessType.FTPS);
    myTimestampsLabel.setVisible(accessType == AccessType.FTP || accessType == AccessType.FTPS);
    myTimestampsCombo.setVisible(accessType == AccessType.FTP || accessType == AccessType.FTPS);
    myCompatibilityModeCheckBox.setVisible(accessType == AccessType.FTP);
    myDataProtectionLevelLabel.setVisible(accessType == AccessType.FTPS);
    myDataProtectionLevelComboBox.setVisible(accessType == AccessType.FTPS);

    myMuteSftpMessagesCheckBox.setVisible(accessType == AccessType.SFTP);

    myForceListCommandCheckBox.setVisible(accessType == AccessType.FTP || accessType == AccessType.FTPS);

    final boolean showKeepAliveFtpCommand = accessType == AccessType.FTP || accessType == AccessType.FTPS;
    myKeepAliveFtpCommandLabel.setVisible(showKeepAliveFtpCommand);
    myKeepAliveFtpCommandComboBox.setVisible(showKeepAliveFtpCommand);
  }

  /**
   * Copies every config value into its control and wires the enable, focus and notify listeners
   * for the two optional numeric fields.
   */
  private void reset() {
    myShowHiddenFilesCheckBox.setSelected(myConfig.isShowHiddenFiles());
    myPassiveModeCheckBox.setSelected(myConfig.isPassiveMode());
    // Selecting by ordinal works because the combo items were added in enum declaration order.
    myTimestampsCombo.setSelectedIndex(myConfig.getAccurateTimestamps().ordinal());
    // Integer.MAX_VALUE means there is no limit: the checkbox is cleared and the field is left
    // empty and disabled. Any other value, for example 4, is shown as "4" with the field enabled.
    if (myConfig.getMaxConnections() != Integer.MAX_VALUE) {
      myMaxConnectionsCheckBox.setSelected(true);
      myMaxConnectionsTextField.setText(String.valueOf(myConfig.getMaxConnections()));
      myMaxConnectionsTextField.setEnabled(true);
    } else {
      myMaxConnectionsCheckBox.setSelected(false);
      myMaxConnectionsTextField.setText("");
      myMaxConnectionsTextField.setEnabled(false);
    }
    myMaxConnectionsCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Turning the limit on enables the field and moves focus to it; turning it off clears the
        // text, which apply then reads as no limit.
        if (myMaxConnectionsCheckBox.isSelected()) {
          myMaxConnectionsTextField.setEnabled(true);
          IdeFocusManager.findInstanceByComponent(myContentPane).requestFocus(myMaxConnectionsTextField, false);
        } else {
          myMaxConnectionsTextField.setText("");
          myMaxConnectionsTextField.setEnabled(false);
        }

        // The event source is this anonymous listener object, not the form.
        myEventDispatcher.getMulticaster().stateChanged(new ChangeEvent(this));
      }
    });
    myMaxConnectionsTextField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        myEventDispatcher.getMulticaster().stateChanged(new ChangeEvent(this));
      }
    });

    myCompatibilityModeCheckBox.setSelected(myConfig.isCompatibilityMode());

    // Selecting by ordinal assumes the EnumComboBoxModel lists the constants in declaration order.
    myDataProtectionLevelComboBox.setSelectedIndex(myConfig.getDataChannelProtectionLevel().ordinal());

    myControlEncodingTextField.setText(myConfig.getControlEncoding());

    myMuteSftpMessagesCheckBox.setSelected(myConfig.isMuteSftpMessages());

    myForceListCommandCheckBox.setSelected(myConfig.isForceListCommand());

    final int keepAliveTimeout = myConfig.getKeepAliveTimeout();
    // A timeout of zero or less means keep-alive is off. Otherwise milliseconds become whole
    // seconds by integer division, so 90500 ms is shown as "90".
    final boolean keepAliveEnabled = keepAliveTimeout > 0;
    myKeepAliveCheckbox.setSelected(keepAliveEnabled);
    myKeepAliveTimeoutField.setEnabled(keepAliveEnabled);
    myKeepAliveTimeoutField.setText(keepAliveEnabled ? String.valueOf(keepAliveTimeout / 1000) : "");
    myKeepAliveCheckbox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (myKeepAliveCheckbox.isSelected()) {
          myKeepAliveTimeoutField.setEnabled(true);
          // Re-enabling shows the config's last stored timeout, or 300000 ms (shown as "300") when
          // none is stored. The seconds typed before the box was cleared are not brought back.
          final int timeout = myConfig.getKeepAliveTimeout() > 0 ? myConfig.getKeepAliveTimeout() : 300000;
          myKeepAliveTimeoutField.setText(String.valueOf(timeout/1000));
          IdeFocusManager.findInstanceByComponent(myContentPane).requestFocus(myKeepAliveTimeoutField, false);
        } else {
          myKeepAliveTimeoutField.setText("");
          myKeepAliveTimeoutField.setEnabled(false);
        }

        myEventDispatcher.getMulticaster().stateChanged(new ChangeEvent(this));
      }
    });
    myKeepAliveTimeoutField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        myEventDispatcher.getMulticaster().stateChanged(new ChangeEvent(this));
      }
    });
    // Selects by value rather than by index, because the FTPCmd list comes straight from the enum.
    myKeepAliveFtpCommandComboBox.setSelectedItem(myConfig.getKeepAliveFtpCommand());
  }

  public JComponent getContentPane() {
    return myContentPane;
  }

  /**
   * Writes every control back to the config, including hidden ones. An empty max-connections field
   * becomes Integer.MAX_VALUE, and keep-alive seconds are multiplied by 1000, so "45" is stored as
   * 45000 ms.
   */
  public void apply() {
    myConfig.setShowHiddenFiles(myShowHiddenFilesCheckBox.isSelected());
    myConfig.setPassiveMode(myPassiveModeCheckBox.isSelected());
    // Maps the selected index back to its enum constant through the same declaration order that
    // filled the combo.
    myConfig.setAccurateTimestamps(AdvancedOptionsConfig.AccurateTimestamps.values()[myTimestampsCombo.getSelectedIndex()]);
    final String s = myMaxConnectionsTextField.getText();
    // Integer.parseInt throws NumberFormatException on non-numeric text, which is the same text
    // getErrorMessage reports.
    myConfig.setMaxConnections(StringUtil.isEmpty(s) ? Integer.MAX_VALUE : Integer.parseInt(s));
    myConfig.setCompatibilityMode(myCompatibilityModeCheckBox.isSelected());
    myConfig.setDataChannelProtectionLevel((AdvancedOptionsConfig.DataChannelProtectionLevel)myDataProtectionLevelComboBox.getSelectedItem());
    myConfig.setControlEncoding(myControlEncodingTextField.getText());
    myConfig.setMuteSftpMessages(myMuteSftpMessagesCheckBox.isSelected());
    myConfig.setForceListCommand(myForceListCommandCheckBox.isSelected());
    final String timeout = myKeepAliveTimeoutField.getText();
    // When keep-alive is off the stored timeout is 0, which reset reads back as disabled.
    myConfig.setKeepAliveTimeout(myKeepAliveCheckbox.isSelected() ? Integer.parseInt(timeout) * 1000 : 0);
    myConfig.setKeepAliveFtpCommand((FTPCmd) myKeepAliveFtpCommandComboBox.getSelectedItem());
  }

  public JComponent getPreferredFocusedComponent() {
    // The passive-mode checkbox is visible only for FTP and FTPS; for SFTP, focus goes to the
    // max-connections checkbox, which is always shown.
    return myPassiveModeCheckBox.isVisible() ? myPassiveModeCheckBox : myMaxConnectionsCheckBox;
  }

  /**
   * A null warning only hides the label, and the old text stays until the next non-null call.
   */
  public void setMessage(String warning) {
    if (warning != null) {
      myMessageLabel.setText(warning);
      myMessageLabel.setVisible(true);
    } else {
      myMessageLabel.setVisible(false);
    }
  }

  /**
   * Returns the first problem found, checking max connections before keep-alive, or null when both
   * are valid. Fields whose checkbox is cleared are not checked.
   */
  @Nullable
  public String getErrorMessage() {
    if (myMaxConnectionsCheckBox.isSelected()) {
      final String text = myMaxConnectionsTextField.getText();
      if (StringUtil.isEmpty(text)) {
        return WDBundle.message("empty.max.connections");
      } else {
        try {
          // Zero is accepted here but negative numbers are not: "0" passes, "-1" fails, and "abc"
          // fails through the catch.
          if (Integer.parseInt(text) < 0) {
            return WDBundle.message("invalid.max.connections");
          }
        }
        catch (NumberFormatException e) {
          return WDBundle.message("invalid.max.connections");
        }
      }
    }
    if (myKeepAliveCheckbox.isSelected()) {
      final String text = myKeepAliveTimeoutField.getText();
      if (StringUtil.isEmpty(text)) {
        return WDBundle.message("empty.keep.alive.timeout");
      } else {
        try {
          // The keep-alive timeout must be at least one second, so "0" is rejected here as well as
          // empty or non-numeric text.
          if (Integer.parseInt(text) < 1) {
            return WDBundle.message("invalid.keep.alive.timeout");
          }
        }
        catch (NumberFormatException e) {
          return WDBundle.message("invalid.keep.alive.timeout");
        }
      }
    }
    return null;
  }

  /**
   * Listeners are told only that something changed; they can call getErrorMessage to revalidate.
   */
  public void addListener(ChangeListener listener) {
    myEventDispatcher.addListener(listener);
  }

  // Builds the form's components and layout.
  private void $$$setupUI$$$() {
    myContentPane = new JPanel();
    // Thirteen rows and three columns. Rows 0 to 10 hold the options from passive mode down to the
    // keep-alive command, and row 11 holds the warning label.
    myContentPane.setLayout(new GridLayoutManager(13, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // This spacer in the last row takes up extra vertical space, keeping the options at the top.
    myContentPane.add(new Spacer(), new GridConstraints(12, 0, 1, 1, 0, 2, 1, 6, null, null, null));

    myShowHiddenFilesCheckBox = new JCheckBox();
    myShowHiddenFilesCheckBox.setMargin(new Insets(2, 0, 2, 3));
    myShowHiddenFilesCheckBox.setText("Show and process hidden files");
    myShowHiddenFilesCheckBox.setMnemonic('S');
    myShowHiddenFilesCheckBox.setDisplayedMnemonicIndex(0);
    myContentPane.add(myShowHiddenFilesCheckBox, new GridConstraints(1, 0, 1, 2, 8, 0, 3, 0, null, null, null));

    myPassiveModeCheckBox = new JCheckBox();
    myPassiveModeCheckBox.setMargin(new Insets(2, 0, 2, 3));
    myPassiveModeCheckBox.setText("Passive mode");
    myPassiveModeCheckBox.setMnemonic('P');
    myPassiveModeCheckBox.setDisplayedMnemonicIndex(0);
    myContentPane.add(myPassiveModeCheckBox, new GridConstraints(0, 0, 1, 2, 8, 0, 3, 0, null, null, null));

    myMessageLabel = new JLabel();
    myMessageLabel.setText("Label");
    myContentPane.add(myMessageLabel, new GridConstraints(11, 0, 1, 2, 8, 0, 0, 0, null, null, null));

    myTimestampsCombo = new JComboBox();
    myContentPane.add(myTimestampsCombo, new GridConstraints(3, 1, 1, 1, 8, 0, 2, 0, null, new Dimension(100, -1), null));

    myTimestampsLabel = new JLabel();
    myTimestampsLabel.setText("Retrieve accurate files timestamps:");
    myTimestampsLabel.setDisplayedMnemonic('R');
    myTimestampsLabel.setDisplayedMnemonicIndex(0);
    myContentPane.add(myTimestampsLabel, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    myMaxConnectionsCheckBox = new JCheckBox();
    myMaxConnectionsCheckBox.setMargin(new Insets(2, 0, 2, 3));
    myMaxConnectionsCheckBox.setText("Limit concurrent connections:");
    myMaxConnectionsCheckBox.setMnemonic('L');
    myMaxConnectionsCheckBox.setDisplayedMnemonicIndex(0);
    myContentPane.add(myMaxConnectionsCheckBox, new GridConstraints(4, 0, 1, 1, 8, 0, 3, 0, null, null, null));

    myMaxConnectionsTextField = new JTextField();
    myContentPane.add(myMaxConnectionsTextField, new GridConstraints(4, 1, 1, 1, 8, 1, 2, 0, null, new Dimension(100, -1), null));
    // This spacer in the third column takes up extra horizontal space next to the max-connections
    // field.
    myContentPane.add(new Spacer(), new GridConstraints(4, 2, 1, 1, 0, 1, 6, 1, null, null, null));

    myCompatibilityModeCheckBox = new JCheckBox();
    myCompatibilityModeCheckBox.setMargin(new Insets(2, 0, 2, 3));
    myCompatibilityModeCheckBox.setText("Compatibility mode");
    myCompatibilityModeCheckBox.setMnemonic('C');
    myCompatibilityModeCheckBox.setDisplayedMnemonicIndex(0);
    myContentPane.add(myCompatibilityModeCheckBox, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));

    myDataProtectionLevelLabel = new JLabel();
    myDataProtectionLevelLabel.setText("Protect data channel:");
    myDataProtectionLevelLabel.setDisplayedMnemonic('D');
    myDataProtectionLevelLabel.setDisplayedMnemonicIndex(8);
    myContentPane.add(myDataProtectionLevelLabel, new GridConstraints(5, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    myDataProtectionLevelComboBox = new JComboBox();
    myContentPane.add(myDataProtectionLevelComboBox, new GridConstraints(5, 1, 1, 1, 8, 0, 2, 0, null, new Dimension(100, -1), null));

    myControlEncodingTextField = new JTextField();
    myContentPane.add(myControlEncodingTextField, new GridConstraints(6, 1, 1, 1, 8, 1, 2, 0, null, new Dimension(100, -1), null));

    final JLabel controlEncodingLabel = new JLabel();
    controlEncodingLabel.setText("Control encoding:");
    controlEncodingLabel.setDisplayedMnemonic('E');
    controlEncodingLabel.setDisplayedMnemonicIndex(8);
    myContentPane.add(controlEncodingLabel, new GridConstraints(6, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    myMuteSftpMessagesCheckBox = new JBCheckBox();
    myMuteSftpMessagesCheckBox.setText("Ignore info messages");
    myMuteSftpMessagesCheckBox.setMnemonic('G');
    myMuteSftpMessagesCheckBox.setDisplayedMnemonicIndex(1);
    myContentPane.add(myMuteSftpMessagesCheckBox, new GridConstraints(7, 0, 1, 2, 0, 1, 0, 0, null, null, null));

    myForceListCommandCheckBox = new JBCheckBox();
    myForceListCommandCheckBox.setText("Always use LIST command");
    myForceListCommandCheckBox.setMnemonic('U');
    myForceListCommandCheckBox.setDisplayedMnemonicIndex(7);
    myContentPane.add(myForceListCommandCheckBox, new GridConstraints(8, 0, 1, 2, 0, 1, 0, 0, null, null, null));

    myKeepAliveCheckbox = new JCheckBox();
    myKeepAliveCheckbox.setMargin(new Insets(2, 0, 2, 3));
    myKeepAliveCheckbox.setText("Send keep alive messages each:");
    myKeepAliveCheckbox.setMnemonic('K');
    // The displayed mnemonic index picks which character is underlined, here the "k" of "keep".
    myKeepAliveCheckbox.setDisplayedMnemonicIndex(5);
    myContentPane.add(myKeepAliveCheckbox, new GridConstraints(9, 0, 1, 1, 8, 0, 3, 0, null, null, null));

    // Puts the timeout field and its seconds label into one grid cell, with the field stretching
    // and the label kept at the east edge.
    final Container keepAlivePanel = new JPanel();
    keepAlivePanel.setLayout(new BorderLayout(0, 0));
    myContentPane.add(keepAlivePanel, new GridConstraints(9, 1, 1, 1, 0, 3, 3, 3, null, null, null));

    myKeepAliveTimeoutField = new JTextField();
    myKeepAliveTimeoutField.setMargin(new Insets(0, 0, 0, 0));
    keepAlivePanel.add(myKeepAliveTimeoutField, "Center");

    myKeepAliveMeasureLabel = new JLabel();
    myKeepAliveMeasureLabel.setText(" s");
    keepAlivePanel.add(myKeepAliveMeasureLabel, "East");

    myKeepAliveFtpCommandComboBox = new JComboBox();
    myContentPane.add(myKeepAliveFtpCommandComboBox, new GridConstraints(10, 1, 1, 1, 8, 1, 2, 0, null, null, null));

    myKeepAliveFtpCommandLabel = new JLabel();
    myKeepAliveFtpCommandLabel.setText("Use keep alive command:");
    myKeepAliveFtpCommandLabel.setDisplayedMnemonic('A');
    myKeepAliveFtpCommandLabel.setDisplayedMnemonicIndex(9);
    myContentPane.add(myKeepAliveFtpCommandLabel, new GridConstraints(10, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    // Ties each label to its control for mnemonic focus and accessibility. The label for the
    // timeout field is the " s" unit label.
    myTimestampsLabel.setLabelFor(myTimestampsCombo);
    myDataProtectionLevelLabel.setLabelFor(myDataProtectionLevelComboBox);
    controlEncodingLabel.setLabelFor(myControlEncodingTextField);
    myKeepAliveMeasureLabel.setLabelFor(myKeepAliveTimeoutField);
    myKeepAliveFtpCommandLabel.setLabelFor(myKeepAliveFtpCommandComboBox);
  }

  /**
   * Returns the same panel as getContentPane.
   */
  public JComponent $$$getRootComponent$$$() {
    return myContentPane;
  }
}
