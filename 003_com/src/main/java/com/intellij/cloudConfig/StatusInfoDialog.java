/*
 * Modal dialog that explains one cloud config status and lets the user act on it. The constructor
 * prepares an optional "Don't Show" action, and init() then builds the content and buttons, both
 * of which depend on the status. For a connected instance the user can disconnect. For an
 * unconnected account the user confirms sharing. For an account that already holds config, the
 * user picks between replacing local config and sharing local config. showAndHandleResult runs the
 * dialog and, only on OK, calls the matching CloudConfigManager connect method.
 */
package com.intellij.cloudConfig;

import com.intellij.ide.license.impl.JetprofileSource;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.SystemInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StatusInfoDialog extends DialogWrapper {
  private final StatusInfo myStatus;
  private Action myDisableAction;
  private JRadioButton myUseShared;

  public StatusInfoDialog(@Nullable Project project, @NotNull StatusInfo status) {
    super(project);
    // Every status except connected gets the extra action, so a connected dialog shows only the OK
    // button.
    if (status != StatusInfo.JBA_CONNECTED) {
      myDisableAction = new AbstractAction("Don't Show") {
        @Override
        public void actionPerformed(ActionEvent e) {
          // Closing with the cancel code makes showAndGet return false, so showAndHandleResult
          // skips any connect call before the feature is disabled.
          close(DialogWrapper.CANCEL_EXIT_CODE);
          CloudConfigManager.getInstance().disable();
        }
      };
    }
    myStatus = status;
    setTitle("JBA Cloud Config");
    setResizable(false);
    // myStatus and myDisableAction must be set before init(), because init builds the center panel
    // and the actions, and both read these fields.
    init();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    JPanel result = new JPanel(new BorderLayout());
    result.setPreferredSize(new Dimension(550, 100));
    // Any status other than connected or not connected falls into the last branch, which is
    // asserted to be JBA_THIS_NOT_CONNECTED; myUseShared is created only there.
    if (myStatus == StatusInfo.JBA_CONNECTED) {
      result.add(new JLabel("<html><body>Your <b>" + JetprofileSource.getSharedLogin() + "</b> JetBrains account<br/>used for shared <i>"
                            + ApplicationNamesInfo.getInstance().getFullProductName() + "</i> config (<b>Laf</b>, <b>Keymap</b> and <b>Color Schemes</b>)</html></body>"), BorderLayout.NORTH);
      JButton disconnect = new JButton("Disconnect");
      disconnect.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The do-not-ask option serves as a "Remove data from cloud" checkbox inside the
          // confirmation rather than as a suppress flag; isToBeShown always returns true, so the
          // question is asked every time.
          Messages.showYesNoDialog("Disconnect this instance?", "JBA Cloud Config", "Yes", "No", null, new DoNotAskOption() {
            @Override
            public boolean isToBeShown() {
              return true;
            }

            @Override
            public void setToBeShown(boolean value, int exitCode) {
              // Only a Yes answer acts; because shouldSaveOptionsOnCancel returns false, No leaves
              // this dialog open and unchanged.
              if (exitCode == OK_EXIT_CODE) {
                close(DialogWrapper.CANCEL_EXIT_CODE);
                // The value is false when the checkbox is ticked, so !value tells the manager
                // whether to remove cloud data; the cancel exit code keeps showAndHandleResult
                // from connecting afterwards.
                CloudConfigManager.getInstance().disconnect(!value, true);
              }
            }

            @Override
            public boolean canBeHidden() {
              return true;
            }

            @Override
            public boolean shouldSaveOptionsOnCancel() {
              return false;
            }

            @NotNull
            @Override
            public String getDoNotShowMessage() {
              return "Remove data from cloud";
            }
          });
        }
      });
      JPanel p = new JPanel();
      p.add(disconnect);
      result.add(p, BorderLayout.WEST);
      // In the connected case OK is the only action, and it just closes the dialog.
      setOKButtonText("Done");
    }
    else if (myStatus == StatusInfo.JBA_NOT_CONNECTED) {
      result.add(new JLabel("<html><body>Share <i>" + ApplicationNamesInfo.getInstance().getFullProductName() + "</i> " +
                            "config (<b>Laf</b>, <b>Keymap</b> and <b>Color Schemes</b>)<br/>" +
                            "to your <b>" + JetprofileSource.getSharedLogin() + "</b> JetBrains account?</body></html>"), BorderLayout.NORTH);
    }
    else {
      assert myStatus == StatusInfo.JBA_THIS_NOT_CONNECTED;
      result.add(new JLabel("<html><body>Your <b>" + JetprofileSource.getSharedLogin() + "</b> JetBrains account<br/>contains <i>"
                            + ApplicationNamesInfo.getInstance().getFullProductName() + "</i> config (<b>Laf</b>, <b>Keymap</b> and <b>Color Schemes</b>)<br/>Would your like:</html></body>"), BorderLayout.NORTH);
      // Preselecting the shared option means exactly one radio button is always selected, and the
      // ButtonGroup keeps the two exclusive.
      myUseShared = new JRadioButton("Replace local config and use shared");
      JRadioButton useLocalAndShared = new JRadioButton("Use local config and shared it");
      JPanel configButtons = new JPanel(new VerticalFlowLayout());
      configButtons.add(myUseShared);
      configButtons.add(useLocalAndShared);
      ButtonGroup configButtonGroup = new ButtonGroup();
      configButtonGroup.add(myUseShared);
      configButtonGroup.add(useLocalAndShared);
      myUseShared.setSelected(true);
      result.add(configButtons, BorderLayout.CENTER);
    }
    return result;
  }

  @NotNull
  @Override
  protected Action[] createActions() {
    if (myStatus == StatusInfo.JBA_CONNECTED) {
      return new Action[]{getOKAction()};
    }
    if (myDisableAction != null) {
      // On macOS the order is reversed, so "Don't Show" sits leftmost and OK rightmost.
      if (SystemInfo.isMac) {
        return new Action[]{myDisableAction, getCancelAction(), getOKAction()};
      }
      return new Action[]{getOKAction(), getCancelAction(), myDisableAction};
    }
    return super.createActions();
  }

  public void showAndHandleResult() {
    // Cancel, "Don't Show" and Disconnect all return false here, so nothing further runs for them.
    if (!showAndGet()) {
      return;
    }
    CloudConfigManager manager = CloudConfigManager.getInstance();
    if (myStatus == StatusInfo.JBA_NOT_CONNECTED) {
      // The argument is false here and true below when local config replaces nothing; for a
      // connected status OK triggers no call.
      manager.connectFirstInstance(false);
    }
    else if (myStatus == StatusInfo.JBA_THIS_NOT_CONNECTED) {
      // myUseShared is non-null because createCenterPanel created it for this same status.
      if (myUseShared.isSelected()) {
        manager.connectThisInstance(true);
      }
      else {
        manager.connectFirstInstance(true);
      }
    }
  }
}
