// Host stand-in: the "JavaScript Debug" run configuration: the URL to open, the engine or browser to use, URL mappings.
package com.intellij.javascript.debugger.execution;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JavaScriptDebugConfiguration extends RunConfigurationBase {
  private String myUri;
  private String myEngineId;
  private final List<RemoteUrlMappingBean> myMappings = new ArrayList<>();

  public JavaScriptDebugConfiguration(@NotNull Project project, @Nullable ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  @Nullable
  public String getUri() {
    return myUri;
  }

  public void setUri(@Nullable String uri) {
    myUri = uri;
  }

  /** The id or name of the browser, or the id of the engine, to debug with. */
  @Nullable
  public String getEngineId() {
    return myEngineId;
  }

  public void setEngineId(@Nullable String engineId) {
    myEngineId = engineId;
  }

  @NotNull
  public List<RemoteUrlMappingBean> getMappings() {
    return myMappings;
  }

  @NotNull
  @Override
  public SettingsEditor<JavaScriptDebugConfiguration> getConfigurationEditor() {
    return new JavaScriptDebugSettingsEditor();
  }

  /** The runner does the work; the state itself starts nothing. */
  @Nullable
  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
    return (stateExecutor, runner) -> null;
  }
}
