/*
 * Immutable value built through a Builder whose constructor is private, so instances come only
 * from builder() or toBuilder(). Setters normalise the path and copy the script list, and build
 * passes the builder to the private constructor, which takes each field as it is. toBuilder feeds
 * every field back through the setters, so one field can be changed while the rest are kept, as in
 * toBuilder().setScriptNames(names).build(). equals and hashCode cover all seven fields.
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * What a run configuration of the package manager runs: the package.json, its command, the scripts and their
 * arguments, and the script runtime's interpreter with its options and environment. Made by a Builder and never
 * changed.
 */
public final class NpmRunSettings {
  private final String myPackageJsonSystemIndependentPath;
  private final NpmCommand myCommand;
  private final List<String> myScriptNames;
  private final String myArguments;
  private final NodeJsInterpreterRef myInterpreterRef;
  private final String myNodeOptions;
  private final EnvironmentVariablesData myEnvData;

  private NpmRunSettings(@NotNull Builder builder) {
    // The builder has already trimmed the path and turned its separators into slashes.
    myPackageJsonSystemIndependentPath = builder.myPackageJsonPath;
    myCommand = builder.myCommand;
    myScriptNames = builder.myScriptNames;
    myArguments = builder.myArguments;
    myInterpreterRef = builder.myInterpreterRef;
    myNodeOptions = builder.myNodeOptions;
    myEnvData = builder.myEnvData;
  }

  @NotNull
  public static Builder builder() {
    return new Builder();
  }

  @NotNull
  public Builder toBuilder() {
    // The values pass through the setters again; since they are already normalised, a settings
    // object rebuilt unchanged equals the original.
    return new Builder().setPackageJsonPath(myPackageJsonSystemIndependentPath).setCommand(myCommand).setScriptNames(myScriptNames)
      .setArguments(myArguments).setInterpreterRef(myInterpreterRef).setNodeOptions(myNodeOptions).setEnvData(myEnvData);
  }

  @NotNull
  public String getPackageJsonSystemIndependentPath() {
    return myPackageJsonSystemIndependentPath;
  }

  @NotNull
  public NpmCommand getCommand() {
    return myCommand;
  }

  @NotNull
  public List<String> getScriptNames() {
    return myScriptNames;
  }

  @NotNull
  public String getArguments() {
    return myArguments;
  }

  @NotNull
  public NodeJsInterpreterRef getInterpreterRef() {
    return myInterpreterRef;
  }

  @NotNull
  public String getNodeOptions() {
    return myNodeOptions;
  }

  @NotNull
  public EnvironmentVariablesData getEnvData() {
    return myEnvData;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof NpmRunSettings)) return false;
    NpmRunSettings that = (NpmRunSettings)o;
    // Commands are compared by reference and the rest with equals and no null checks, relying on
    // the builder's non-null defaults.
    return myPackageJsonSystemIndependentPath.equals(that.myPackageJsonSystemIndependentPath) &&
           myCommand == that.myCommand &&
           myScriptNames.equals(that.myScriptNames) &&
           myArguments.equals(that.myArguments) &&
           myInterpreterRef.equals(that.myInterpreterRef) &&
           myNodeOptions.equals(that.myNodeOptions) &&
           myEnvData.equals(that.myEnvData);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myPackageJsonSystemIndependentPath, myCommand, myScriptNames, myArguments, myInterpreterRef, myNodeOptions,
                        myEnvData);
  }

  /**
   * Starts from run-script with no scripts, the project's interpreter and the default environment.
   */
  public static final class Builder {
    private String myPackageJsonPath = "";
    private NpmCommand myCommand = NpmCommand.RUN_SCRIPT;
    private List<String> myScriptNames = Collections.emptyList();
    private String myArguments = "";
    private NodeJsInterpreterRef myInterpreterRef = NodeJsInterpreterRef.createProjectRef();
    private String myNodeOptions = "";
    private EnvironmentVariablesData myEnvData = EnvironmentVariablesData.DEFAULT;

    private Builder() {
    }

    /**
     * Kept system-independent and trimmed.
     */
    @NotNull
    public Builder setPackageJsonPath(@NotNull String packageJsonPath) {
      // Example: " C:\p\package.json " is stored as C:/p/package.json.
      myPackageJsonPath = FileUtil.toSystemIndependentName(packageJsonPath.trim());
      return this;
    }

    @NotNull
    public Builder setCommand(@NotNull NpmCommand command) {
      myCommand = command;
      return this;
    }

    @NotNull
    public Builder setScriptNames(@NotNull List<String> scriptNames) {
      // Makes an unmodifiable copy, so later changes to the caller's list do not reach the
      // settings; a null script name throws NullPointerException.
      myScriptNames = List.copyOf(scriptNames);
      return this;
    }

    @NotNull
    public Builder setArguments(@NotNull String arguments) {
      // Null becomes an empty string. The arguments are kept as one raw string, which
      // NpmRunProfileState splits with ParametersListUtil only when launching.
      myArguments = StringUtil.notNullize(arguments);
      return this;
    }

    @NotNull
    public Builder setInterpreterRef(@NotNull NodeJsInterpreterRef interpreterRef) {
      myInterpreterRef = interpreterRef;
      return this;
    }

    @NotNull
    public Builder setNodeOptions(@NotNull String nodeOptions) {
      // Null becomes an empty string, so getNodeOptions never returns null; like the arguments,
      // the options are split only at launch.
      myNodeOptions = StringUtil.notNullize(nodeOptions);
      return this;
    }

    @NotNull
    public Builder setEnvData(@NotNull EnvironmentVariablesData envData) {
      myEnvData = envData;
      return this;
    }

    @NotNull
    public NpmRunSettings build() {
      return new NpmRunSettings(this);
    }
  }
}
