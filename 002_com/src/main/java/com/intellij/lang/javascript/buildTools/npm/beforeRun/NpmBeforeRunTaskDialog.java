/*
 * Wraps NpmRunConfigurationEditor in a dialog. The constructor creates the editor, init builds the
 * dialog around the editor's panel, and the fields are then filled from the given settings.
 * getSettings reads the fields into a new settings object.
 */
package com.intellij.lang.javascript.buildTools.npm.beforeRun;

import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunConfigurationEditor;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Edits the package manager's settings of a before-run step with the form of its run configuration.
 */
public class NpmBeforeRunTaskDialog extends DialogWrapper {
  private final NpmRunConfigurationEditor myEditor;

  public NpmBeforeRunTaskDialog(@NotNull Project project, @NotNull NpmRunSettings settings) {
    super(project);
    myEditor = new NpmRunConfigurationEditor(project);
    setTitle("npm Script");
    // init calls createCenterPanel, so myEditor must be assigned before it.
    init();
    myEditor.resetEditorFrom(settings);
  }

  @Override
  protected JComponent createCenterPanel() {
    return myEditor.createEditor();
  }

  @NotNull
  public NpmRunSettings getSettings() {
    return myEditor.getCurrentSettings();
  }
}
