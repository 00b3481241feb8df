/*
 * A toolbar toggle whose state lives in the project's RSProjectComponent settings rather than in
 * the action. isSelected reads it through the panel, and setSelected writes myShowAllResources and
 * rebuilds the panel.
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
 * Lists the methods of every resource class in one list instead of the classes.
 */
public class ShowAllResourcesAction extends ToggleAction {
  private final RSViewFinderRecursivePanel myPanel;

  public ShowAllResourcesAction(@NotNull RSViewFinderRecursivePanel panel) {
    super(RSBundle.message("show.all.resources.action.text"), RSBundle.message("show.all.resources.action.description"), RSIcons.ShowAllResources);
    myPanel = panel;
  }

  @Override
  public boolean isSelected(@NotNull AnActionEvent e) {
    return myPanel.isShowAllResources();
  }

  @Override
  public void setSelected(@NotNull AnActionEvent e, boolean state) {
    final RSProjectComponent.Settings settings = RSProjectComponent.getInstance(myPanel.getProject()).getState();
    // Missing settings, or a value that is already the requested state, leave the panel alone, so
    // re-selecting the current state skips the rebuild.
    if (settings != null && settings.myShowAllResources != state) {
      settings.myShowAllResources = state;
      myPanel.updatePanel();
    }
  }
}
