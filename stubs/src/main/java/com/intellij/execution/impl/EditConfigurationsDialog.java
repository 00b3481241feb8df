// Host stand-in: the dialog that edits the run configurations of a project (see DialogWrapper: it is not shown).
package com.intellij.execution.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class EditConfigurationsDialog extends DialogWrapper {
  public EditConfigurationsDialog(@NotNull Project project) {
    super(project);
    setTitle("Run/Debug Configurations");
    init();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return null;
  }
}
