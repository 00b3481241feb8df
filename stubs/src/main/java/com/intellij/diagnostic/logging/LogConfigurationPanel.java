// Host stand-in: the Logs tab of a run configuration (log files to show while it runs; none kept here).
package com.intellij.diagnostic.logging;

import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.openapi.options.SettingsEditor;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class LogConfigurationPanel<T extends RunConfigurationBase> extends SettingsEditor<T> {
  @Override
  protected void resetEditorFrom(@NotNull T configuration) {
  }

  @Override
  protected void applyEditorTo(@NotNull T configuration) {
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return new JPanel();
  }
}
