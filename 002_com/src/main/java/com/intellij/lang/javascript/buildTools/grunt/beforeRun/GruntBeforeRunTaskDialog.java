/*
 * Shows the task runner's run configuration form in a dialog. The form is filled from the given
 * settings once the dialog is built, and getSettings reads back what the form holds.
 */
package com.intellij.lang.javascript.buildTools.grunt.beforeRun;

import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunConfigurationEditor;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Edits the settings of a task runner's before-run step with the form of the task runner's run configuration.
 */
public class GruntBeforeRunTaskDialog extends DialogWrapper {
  private final GruntRunConfigurationEditor myEditor;

  public GruntBeforeRunTaskDialog(@NotNull Project project, @NotNull GruntRunSettings settings) {
    super(project);
    myEditor = new GruntRunConfigurationEditor(project);
    setTitle("Grunt Task");
    init();
    // Runs after init, which builds the center panel through createCenterPanel, so the settings go
    // into a form that already exists.
    myEditor.resetEditorFrom(settings);
  }

  @Override
  protected JComponent createCenterPanel() {
    return myEditor.createEditor();
  }

  @NotNull
  public GruntRunSettings getSettings() {
    // Built from the form's current contents on every call, not from the settings passed to the
    // constructor.
    return myEditor.getCurrentSettings();
  }
}
