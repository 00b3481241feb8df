/*
 * Immutable value holding one run's task file, tasks, interpreter reference, command-line package
 * folder and environment. A Builder starts from empty paths, no tasks, the project's interpreter
 * reference and the default environment. Its setters normalise input, and build passes the builder
 * to the private constructor, which copies its fields. equals and hashCode cover all five fields,
 * so settings built from the same input compare equal.
 */
package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.openapi.util.io.FileUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * What a run of the task runner runs: the task file and its tasks, with an interpreter of the script runtime, the task
 * runner's command-line package and an environment. Made by a Builder and never changed.
 */
public final class GruntRunSettings {
  private final String myGruntfilePath;
  private final List<String> myTasks;
  private final NodeJsInterpreterRef myInterpreterRef;
  private final String myGruntCliPackagePath;
  private final EnvironmentVariablesData myEnvData;

  /**
   * Each setter assigns a new value to the builder's field, so further calls on the same builder
   * do not change settings already built.
   */
  private GruntRunSettings(@NotNull Builder builder) {
    myGruntfilePath = builder.myGruntfilePath;
    myTasks = builder.myTasks;
    myInterpreterRef = builder.myInterpreterRef;
    myGruntCliPackagePath = builder.myGruntCliPackagePath;
    myEnvData = builder.myEnvData;
  }

  @NotNull
  public static Builder builder() {
    return new Builder();
  }

  /**
   * System-independent; "" when none is set.
   */
  @NotNull
  public String getGruntfilePath() {
    return myGruntfilePath;
  }

  @NotNull
  public List<String> getTasks() {
    // The list is either the List.copyOf copy made by the builder or the empty default, and
    // callers can change neither.
    return myTasks;
  }

  @NotNull
  public NodeJsInterpreterRef getInterpreterRef() {
    return myInterpreterRef;
  }

  /**
   * The folder of the task runner's command-line package (its bin/grunt runs the tasks).
   */
  @NotNull
  public String getGruntCliPackagePath() {
    return myGruntCliPackagePath;
  }

  @NotNull
  public EnvironmentVariablesData getEnvData() {
    return myEnvData;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof GruntRunSettings)) return false;
    GruntRunSettings that = (GruntRunSettings)o;
    // Compares without null checks, relying on the builder's non-null defaults and @NotNull
    // setters.
    return myGruntfilePath.equals(that.myGruntfilePath) && myTasks.equals(that.myTasks) && myInterpreterRef.equals(that.myInterpreterRef) &&
           myGruntCliPackagePath.equals(that.myGruntCliPackagePath) && myEnvData.equals(that.myEnvData);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myGruntfilePath, myTasks, myInterpreterRef, myGruntCliPackagePath, myEnvData);
  }

  /**
   * Setters return this for chaining and may be called in any order; the last call for a field
   * wins. build can be called more than once, and each call gives a new settings object.
   */
  public static final class Builder {
    private String myGruntfilePath = "";
    private List<String> myTasks = Collections.emptyList();
    private NodeJsInterpreterRef myInterpreterRef = NodeJsInterpreterRef.createProjectRef();
    private String myGruntCliPackagePath = "";
    private EnvironmentVariablesData myEnvData = EnvironmentVariablesData.DEFAULT;

    @NotNull
    public Builder setGruntfilePath(@NotNull String gruntfilePath) {
      // Trims first, then turns separators into slashes: " C:\web\Gruntfile.js " becomes
      // C:/web/Gruntfile.js.
      myGruntfilePath = FileUtil.toSystemIndependentName(gruntfilePath.trim());
      return this;
    }

    @NotNull
    public Builder setTasks(@NotNull List<String> tasks) {
      // List.copyOf makes an unmodifiable copy and throws NullPointerException for a null list or
      // a null task.
      myTasks = List.copyOf(tasks);
      return this;
    }

    @NotNull
    public Builder setInterpreterRef(@NotNull NodeJsInterpreterRef interpreterRef) {
      myInterpreterRef = interpreterRef;
      return this;
    }

    @NotNull
    public Builder setGruntCliPackagePath(@NotNull String gruntCliPackagePath) {
      // Uses the same trimming and separator normalisation as the task file path.
      myGruntCliPackagePath = FileUtil.toSystemIndependentName(gruntCliPackagePath.trim());
      return this;
    }

    @NotNull
    public Builder setEnvData(@NotNull EnvironmentVariablesData envData) {
      myEnvData = envData;
      return this;
    }

    @NotNull
    public GruntRunSettings build() {
      return new GruntRunSettings(this);
    }
  }
}
