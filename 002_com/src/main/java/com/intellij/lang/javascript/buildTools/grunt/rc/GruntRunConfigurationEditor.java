/*
 * Binds a GruntRunSettings object to a form of five fields that the constructor builds once.
 * resetEditorFrom copies settings into the fields. getCurrentSettings builds a new settings object
 * from the fields, and applyEditorTo hands that object to the configuration whole. The public
 * overloads take settings rather than a configuration, so another form can reuse this editor.
 * Paths are shown in the system's form and returned as typed, and the settings builder makes them
 * system-independent again; tasks travel through ParametersListUtil join and parse.
 */
package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterField;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.SwingHelper;

import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * The form of a task runner's run configuration (and of the task runner's before-run step).
 */
public class GruntRunConfigurationEditor extends SettingsEditor<GruntRunConfiguration> {
  private final TextFieldWithHistoryWithBrowseButton myGruntfileField;
  private final JTextField myTasksField = new JTextField();
  private final NodeJsInterpreterField myInterpreterField;
  private final TextFieldWithHistoryWithBrowseButton myGruntCliPackageField;
  private final EnvironmentVariablesTextFieldWithBrowseButton myEnvVarsComponent = new EnvironmentVariablesTextFieldWithBrowseButton();
  private final JPanel myPanel;

  public GruntRunConfigurationEditor(@NotNull Project project) {
    // The history supplier gives an empty list, so the field's history holds only the paths that
    // setTextAndAddToHistory adds in resetEditorFrom.
    myGruntfileField = SwingHelper.createTextFieldWithHistoryWithBrowseButton(
      project, "Select Gruntfile", FileChooserDescriptorFactory.createSingleFileDescriptor(), Collections::emptyList);
    myInterpreterField = new NodeJsInterpreterField(project, false);
    myGruntCliPackageField = SwingHelper.createTextFieldWithHistoryWithBrowseButton(
      project, "Select grunt-cli package", FileChooserDescriptorFactory.createSingleFolderDescriptor(), Collections::emptyList);
    // The & in each label marks the letter used as its mnemonic.
    myPanel = FormBuilder.createFormBuilder()
      .addLabeledComponent("&Gruntfile:", myGruntfileField)
      .addLabeledComponent("&Tasks:", myTasksField)
      .addLabeledComponent("&Node interpreter:", myInterpreterField)
      .addLabeledComponent("&Grunt-cli package:", myGruntCliPackageField)
      .addLabeledComponent("&Environment:", myEnvVarsComponent)
      .getPanel();
  }

  @Override
  protected void resetEditorFrom(@NotNull GruntRunConfiguration configuration) {
    resetEditorFrom(configuration.getRunSettings());
  }

  public void resetEditorFrom(@NotNull GruntRunSettings settings) {
    myGruntfileField.setTextAndAddToHistory(FileUtil.toSystemDependentName(settings.getGruntfilePath()));
    // Join quotes a task that holds a space, so the tasks build and my task show as build "my
    // task" and parse back into the same two tasks.
    myTasksField.setText(ParametersListUtil.join(settings.getTasks()));
    myInterpreterField.setInterpreterRef(settings.getInterpreterRef());
    myGruntCliPackageField.setTextAndAddToHistory(FileUtil.toSystemDependentName(settings.getGruntCliPackagePath()));
    myEnvVarsComponent.setData(settings.getEnvData());
  }

  @Override
  protected void applyEditorTo(@NotNull GruntRunConfiguration configuration) {
    // The configuration gets a whole new settings object; nothing in its old settings is changed.
    configuration.setRunSettings(getCurrentSettings());
  }

  @NotNull
  public GruntRunSettings getCurrentSettings() {
    // Reads every field at call time. The builder trims and normalises both paths, so a typed "
    // C:\web\Gruntfile.js " comes back as C:/web/Gruntfile.js, and an empty tasks field yields no
    // tasks.
    return GruntRunSettings.builder()
      .setGruntfilePath(myGruntfileField.getText())
      .setTasks(ParametersListUtil.parse(myTasksField.getText()))
      .setInterpreterRef(myInterpreterField.getInterpreterRef())
      .setGruntCliPackagePath(myGruntCliPackageField.getText())
      .setEnvData(myEnvVarsComponent.getData())
      .build();
  }

  @NotNull
  @Override
  public JComponent createEditor() {
    // Returns the same panel on every call.
    return myPanel;
  }
}
