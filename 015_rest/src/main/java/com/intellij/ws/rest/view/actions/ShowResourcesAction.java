/*
 * A toolbar toggle whose state lives in the project's RSProjectComponent settings rather than in
 * the action. isSelected reads it through the panel, and setSelected writes myShowResourcesView
 * and rebuilds the panel.
 */
package com.intellij.ws.rest.view.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.ws.rest.RSBundle;
import com.intellij.ws.rest.RSProjectComponent;
import com.intellij.ws.rest.view.RSViewFinderRecursivePanel;

import icons.RSIcons;

import org.jetbrains.annotations.NotNull;

/**
 * Shows resource paths first and signatures in brackets, or the other way round.
 */
public class ShowResourcesAction extends ToggleAction {
  private final RSViewFinderRecursivePanel myPanel;

  public ShowResourcesAction(@NotNull RSViewFinderRecursivePanel panel) {
    super(RSBundle.message("show.resources.action.text"), RSBundle.message("show.resources.action.description"), RSIcons.ShowResources);
    myPanel = panel;
  }

  @Override
  public boolean isSelected(@NotNull AnActionEvent e) {
    return myPanel.isShowResourcesView();
  }

  @Override
  public void setSelected(@NotNull AnActionEvent e, boolean state) {
    final RSProjectComponent.Settings settings = RSProjectComponent.getInstance(myPanel.getProject()).getState();
    // Missing settings, or a value that is already the requested state, leave the panel alone, so
    // re-selecting the current state skips the rebuild.
    if (settings != null && settings.myShowResourcesView != state) {
      settings.myShowResourcesView = state;
      myPanel.updatePanel();
    }
  }
}
