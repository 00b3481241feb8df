// Host stand-in: hands Java run configurations to the registered run configuration extensions.
package com.intellij.execution;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.SettingsEditorGroup;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.stream.Collectors;

public class JavaRunConfigurationExtensionManager {
  public static final ExtensionPointName<RunConfigurationExtension> EP_NAME = ExtensionPointName.create("com.intellij.runConfigurationExtension");
  private static final JavaRunConfigurationExtensionManager ourInstance = new JavaRunConfigurationExtensionManager();

  @NotNull
  public static JavaRunConfigurationExtensionManager getInstance() {
    return ourInstance;
  }

  private static List<RunConfigurationExtension> applicable(RunConfigurationBase configuration) {
    return EP_NAME.getExtensionList().stream().filter(e -> e.isApplicableFor(configuration)).collect(Collectors.toList());
  }

  public static void checkConfigurationIsValid(@NotNull RunConfigurationBase configuration) throws RuntimeConfigurationException {
    for (RunConfigurationExtension extension : applicable(configuration)) extension.validateConfiguration(configuration, false);
  }

  public <T extends RunConfigurationBase> void appendEditors(@NotNull T configuration, @NotNull SettingsEditorGroup<T> group) {
    for (RunConfigurationExtension extension : applicable(configuration)) extension.appendEditors(configuration, group);
  }

  /**
   * Each applicable extension reads the whole configuration element here, while the platform gives
   * each extension its own child element named by its serialization id.
   */
  public void readExternal(@NotNull RunConfigurationBase configuration, @NotNull Element element) {
    for (RunConfigurationExtension extension : applicable(configuration)) extension.readExternal(configuration, element);
  }

  public void writeExternal(@NotNull RunConfigurationBase configuration, @NotNull Element element) {
    for (RunConfigurationExtension extension : applicable(configuration)) extension.writeExternal(configuration, element);
  }

  public void updateJavaParameters(@NotNull RunConfigurationBase configuration, @NotNull JavaParameters params, @Nullable ExecutionEnvironment environment)
    throws ExecutionException {
    for (RunConfigurationExtension extension : applicable(configuration)) extension.updateJavaParameters(configuration, params, environment);
  }
}
