/*
 * Error list panel for a service's tool window. The constructor adds vertical toolbars around the
 * list: the left one always, the right one only when it has actions. It also sets the text shown
 * when there are no messages.
 */
package com.intellij.lang.javascript.service.ui;

import com.intellij.ide.errorTreeView.NewErrorTreeViewPanel;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;

import org.jetbrains.annotations.NotNull;

/**
 * A panel of a service's tool window listing errors, with the service's actions on its left and the panel's own on
 * its right.
 */
public class JSLanguageServiceErrorTreeViewPanel extends NewErrorTreeViewPanel {
  public JSLanguageServiceErrorTreeViewPanel(@NotNull Project project,
                                             @NotNull String helpId,
                                             @NotNull AnAction[] leftActions,
                                             @NotNull AnAction[] rightActions) {
    // The base panel has to exist before the toolbars are added to its border layout.
    super(project, helpId);
    ActionManager actionManager = ActionManager.getInstance();
    // Passing false builds a vertical toolbar; it is added even when the left action array is
    // empty.
    add(actionManager.createActionToolbar(ActionPlaces.UNKNOWN, new DefaultActionGroup(leftActions), false).getComponent(),
        BorderLayout.WEST);
    if (rightActions.length > 0) {
      add(actionManager.createActionToolbar(ActionPlaces.UNKNOWN, new DefaultActionGroup(rightActions), false).getComponent(),
          BorderLayout.EAST);
    }
    // Shows "No errors" while the list has no messages.
    getEmptyText().setText(getDefaultNoErrorsText());
  }

  @NotNull
  public static String getDefaultNoErrorsText() {
    // Static, so code without a panel can reuse the same text.
    return "No errors";
  }
}
