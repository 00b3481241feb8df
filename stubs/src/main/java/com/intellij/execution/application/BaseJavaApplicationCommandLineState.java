// Host stand-in: the run state of a Java application configuration; applies its common settings.
package com.intellij.execution.application;

import com.intellij.execution.CommonJavaRunConfigurationParameters;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.JavaRunConfigurationExtensionManager;
import com.intellij.execution.configurations.JavaCommandLineState;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.util.ProgramParametersUtil;
import org.jetbrains.annotations.NotNull;

public abstract class BaseJavaApplicationCommandLineState<T extends RunConfigurationBase & CommonJavaRunConfigurationParameters> extends JavaCommandLineState {
  @NotNull protected final T myConfiguration;

  public BaseJavaApplicationCommandLineState(ExecutionEnvironment environment, @NotNull T configuration) {
    super(environment);
    myConfiguration = configuration;
  }

  /** Program parameters, working directory and environment, then the VM parameters, then the extensions. */
  protected void setupJavaParameters(@NotNull JavaParameters params) throws ExecutionException {
    ProgramParametersUtil.configureConfiguration(params, myConfiguration);
    params.getVMParametersList().addParametersString(myConfiguration.getVMParameters());
    JavaRunConfigurationExtensionManager.getInstance().updateJavaParameters(myConfiguration, params, getEnvironment());
  }

  @NotNull
  public T getConfiguration() {
    return myConfiguration;
  }
}
