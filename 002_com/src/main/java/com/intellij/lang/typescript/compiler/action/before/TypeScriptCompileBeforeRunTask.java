package com.intellij.lang.typescript.compiler.action.before;

import com.intellij.execution.BeforeRunTask;

import org.jetbrains.annotations.Nullable;

/**
 * The before-run step of a run configuration: the tsconfig.json to compile (none: every config) and whether errors
 * stop the run.
 */
public class TypeScriptCompileBeforeRunTask extends BeforeRunTask<TypeScriptCompileBeforeRunTask> {
  private boolean myFailOnError = true;
  @Nullable private String myConfigPath;

  public TypeScriptCompileBeforeRunTask() {
    super(TypeScriptCompileBeforeRunTaskProvider.ID);
  }

  public boolean isFailOnError() {
    return myFailOnError;
  }

  public void setFailOnError(boolean failOnError) {
    myFailOnError = failOnError;
  }

  @Nullable
  public String getConfigPath() {
    return myConfigPath;
  }

  public void setConfigPath(@Nullable String configPath) {
    myConfigPath = configPath;
  }
}
