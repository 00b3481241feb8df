/*
 * Toolbar and main-menu action that reflects the cloud config status and opens StatusInfoDialog.
 * update reads the manager's status on each refresh. In the main menu it decides only visibility;
 * elsewhere it shows the icon and text from getStatusInfo. actionPerformed may refresh a disabled
 * or failed status before opening the dialog.
 */
package com.intellij.cloudConfig.actions;

import com.intellij.cloudConfig.CloudConfigManager;
import com.intellij.cloudConfig.StatusInfo;
import com.intellij.cloudConfig.StatusInfoDialog;
import com.intellij.icons.AllIcons;
import com.intellij.ide.license.impl.JetprofileSource;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.RightAlignedToolbarAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;

import icons.CloudConfigIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StatusInfoAction extends AnAction implements RightAlignedToolbarAction, DumbAware {
  @Override
  public void update(AnActionEvent e) {
    StatusInfo info = CloudConfigManager.getInstance().getStatusInfo();
    Presentation presentation = e.getPresentation();
    if ("MainMenu".equals(e.getPlace())) {
      // A disabled feature with no shared user id is downgraded to JBA_NOT_FOUND, which ranks
      // below DISABLED and so hides the menu item.
      if (info == StatusInfo.DISABLED && JetprofileSource.getSharedUserId() == null) {
        info = StatusInfo.JBA_NOT_FOUND;
      }
      presentation.setText("JBA Cloud Config");
      // For example, OFFLINE (ordinal 0) is hidden, while DISABLED (ordinal 2) and every later
      // status are shown.
      presentation.setVisible(info.ordinal() >= StatusInfo.DISABLED.ordinal());
    }
    else {
      Pair<Icon, String> statusInfo = getStatusInfo(info);
      if (statusInfo != null) {
        presentation.setIcon(statusInfo.getFirst());
        presentation.setText(statusInfo.getSecond());
        presentation.setDescription("JBA Cloud Config");
      }
      // Outside the main menu the action is visible only for statuses that have an icon and text.
      presentation.setVisible(statusInfo != null);
    }
  }

  @Nullable
  private static Pair<Icon, String> getStatusInfo(@NotNull StatusInfo info) {
    switch (info) {
      case OFFLINE:
      case DISABLED:
      case JBA_NOT_FOUND:
        return null;
      case JBA_IO_ERROR:
        return Pair.create(AllIcons.Nodes.PpInvalid, "Connection error, press to refresh");
      case JBA_NOT_CONNECTED:
        return Pair.create(CloudConfigIcons.Personal_canceled, "Add configs to JBA account");
      case JBA_THIS_NOT_CONNECTED:
        return Pair.create(CloudConfigIcons.Personal_pending, "Connect this instance to JBA account");
      case JBA_CONNECTED:
        return Pair.create(CloudConfigIcons.Personal_finished_success2, "You are connected to JBA account");
    }
    return null;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    CloudConfigManager manager = CloudConfigManager.getInstance();
    StatusInfo info = manager.getStatusInfo();
    if (info == StatusInfo.DISABLED) {
      // A disabled status is recomputed first; if the refresh fails with an I/O error, an error
      // dialog replaces the status dialog.
      manager.recalculateInitStatus();
      info = manager.getStatusInfo();
      if (info == StatusInfo.JBA_IO_ERROR) {
        Messages.showErrorDialog("https://cloud-settings.example/props not responded", "Connection Error");
        return;
      }
    }
    else if (info == StatusInfo.JBA_IO_ERROR) {
      info = manager.updateIO();
      // A null result from updateIO ends the action without opening a dialog.
      if (info == null) {
        return;
      }
    }
    // Statuses without a presentation, such as offline or not found, open no dialog.
    if (getStatusInfo(info) == null) {
      return;
    }
    new StatusInfoDialog(getEventProject(e), info).showAndHandleResult();
  }
}
