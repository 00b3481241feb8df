/*
 * Settings page that edits the project's PublishConfig through five controls. createComponent
 * builds the controls and fills them by calling reset, so isModified, apply and reset all need
 * createComponent to have run first, or the control fields are still null. isModified compares
 * each control with the stored value. apply writes every value back and then publishes
 * optionsChanged on both the project and the application message bus. reset copies the stored
 * values back into the controls.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * The project's deployment options: automatic upload, the check before overwriting remote files, the log level and
 * the excluded names.
 */
public class PublishOptionsConfigurable implements Configurable {
  private final Project myProject;
  /**
   * The control fields are set in createComponent, not in the constructor.
   */
  private JComboBox<PublishConfig.AutoUploadState> myAutoUpload;
  private JCheckBox myExternalChanges;
  private JComboBox<PublishConfig.PromptOnRemoteOverwrite> myPrompt;
  private JComboBox<PublishConfig.TraceLevel> myTraceLevel;
  private JTextField myExcludedNames;

  public PublishOptionsConfigurable(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public String getDisplayName() {
    return WDBundle.message("deployment.options.name");
  }

  @Override
  public JComponent createComponent() {
    myAutoUpload = new JComboBox<>(PublishConfig.AutoUploadState.values());
    myExternalChanges = new JCheckBox(WDBundle.message("deployment.options.external.changes"));
    myPrompt = new JComboBox<>(PublishConfig.PromptOnRemoteOverwrite.values());
    myTraceLevel = new JComboBox<>(PublishConfig.TraceLevel.values());
    myExcludedNames = new JTextField();
    // Five rows of two cells each: a label and then its control, in the order of the add calls
    // below.
    JPanel panel = new JPanel(new GridLayout(5, 2));
    panel.add(new JLabel(WDBundle.message("deployment.options.auto.upload")));
    panel.add(myAutoUpload);
    // The empty label fills the left cell, so the checkbox lines up with the other controls.
    panel.add(new JLabel());
    panel.add(myExternalChanges);
    panel.add(new JLabel(WDBundle.message("deployment.options.prompt")));
    panel.add(myPrompt);
    panel.add(new JLabel(WDBundle.message("deployment.options.trace.level")));
    panel.add(myTraceLevel);
    panel.add(new JLabel(WDBundle.message("deployment.options.excluded.names")));
    panel.add(myExcludedNames);
    // Loads the stored settings into the new controls before the panel is shown.
    reset();
    return panel;
  }

  @Override
  public boolean isModified() {
    PublishConfig config = PublishConfig.getInstance(myProject);
    // The combo selections are compared by identity, which is correct for enum constants. The
    // excluded-names text is compared with equals, so a stored null never equals the field text
    // and the page counts as modified.
    return myAutoUpload.getSelectedItem() != config.getAutoUploadState() ||
           myExternalChanges.isSelected() != config.isAutoUploadExternalChanges() ||
           myPrompt.getSelectedItem() != config.getPromptOnRemoteOverwrite() ||
           myTraceLevel.getSelectedItem() != config.getTraceLevel() ||
           !myExcludedNames.getText().equals(config.getState().excludedNames);
  }

  @Override
  public void apply() {
    PublishConfig config = PublishConfig.getInstance(myProject);
    // getSelectedItem returns Object. The items come from the enum's values() arrays, so each cast
    // matches its combo.
    config.setAutoUploadState((PublishConfig.AutoUploadState)myAutoUpload.getSelectedItem());
    config.setAutoUploadExternalChanges(myExternalChanges.isSelected());
    config.setPromptOnRemoteOverwrite((PublishConfig.PromptOnRemoteOverwrite)myPrompt.getSelectedItem());
    config.setTraceLevel((PublishConfig.TraceLevel)myTraceLevel.getSelectedItem());
    // The excluded names are written straight into the state object, since there is no setter call
    // for them.
    config.getState().excludedNames = myExcludedNames.getText();
    // Both buses are notified only after every value is written, so listeners on either level read
    // the new settings.
    myProject.getMessageBus().syncPublisher(WebDeploymentTopics.DEPLOYMENT_CONFIG).optionsChanged();
    ApplicationManager.getApplication().getMessageBus().syncPublisher(WebDeploymentTopics.DEPLOYMENT_CONFIG).optionsChanged();
  }

  @Override
  public void reset() {
    PublishConfig config = PublishConfig.getInstance(myProject);
    myAutoUpload.setSelectedItem(config.getAutoUploadState());
    myExternalChanges.setSelected(config.isAutoUploadExternalChanges());
    myPrompt.setSelectedItem(config.getPromptOnRemoteOverwrite());
    myTraceLevel.setSelectedItem(config.getTraceLevel());
    myExcludedNames.setText(config.getState().excludedNames);
  }

  /**
   * Nothing to release: the next createComponent makes new controls.
   */
  @Override
  public void disposeUIResources() {
  }
}
