// Host stand-in: edits a deployment's context root: "default" or the text given.
package com.intellij.javaee.oss.server;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.Factory;
import org.jetbrains.annotations.NotNull;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JavaeeDeploymentModelContextEditor extends SettingsEditor<DeploymentModel> {
  private final JPanel myPanel = new JPanel();
  private final JCheckBox myDefault = new JCheckBox("Default");
  private final JTextField myContextRoot = new JTextField();

  public JavaeeDeploymentModelContextEditor(Factory<DeploymentModel> settingsFactory, String label) {
    super(settingsFactory);
    myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.X_AXIS));
    myPanel.add(new JLabel(label));
    myPanel.add(myContextRoot);
    myPanel.add(myDefault);
    myDefault.addActionListener(e -> myContextRoot.setEnabled(!myDefault.isSelected()));
  }

  @Override
  public void resetEditorFrom(@NotNull DeploymentModel s) {
    JavaeeDeploymentModel model = (JavaeeDeploymentModel)s;
    myDefault.setSelected(model.isDefaultContextRoot());
    myContextRoot.setText(model.getContextRoot());
    myContextRoot.setEnabled(!model.isDefaultContextRoot());
  }

  @Override
  public void applyEditorTo(@NotNull DeploymentModel s) {
    JavaeeDeploymentModel model = (JavaeeDeploymentModel)s;
    model.DEFAULT_CONTEXT_ROOT = myDefault.isSelected();
    model.CONTEXT_ROOT = myContextRoot.getText().trim();
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return myPanel;
  }
}
