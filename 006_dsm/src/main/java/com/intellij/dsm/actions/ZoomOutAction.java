/*
 * Zooms the DSM table found in the action event's data out. It mirrors the zoom-in action: update
 * hides it without a table and disables it when the table reports it cannot zoom out further.
 */
package com.intellij.dsm.actions;

import com.intellij.dsm.ui.DsmDataKeys;
import com.intellij.dsm.ui.DsmTable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZoomOutAction extends DumbAwareAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DsmTable table = getTable(e);
    // Without a table in the data context the action does nothing.
    if (table != null) {
      table.zoomOut();
    }
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    Presentation presentation = e.getPresentation();
    DsmTable table = getTable(e);
    presentation.setVisible(table != null);
    presentation.setEnabled(table != null && table.canZoomOut());
  }

  @Nullable
  private static DsmTable getTable(@NotNull AnActionEvent e) {
    return e.getData(DsmDataKeys.DSM_TABLE);
  }
}
