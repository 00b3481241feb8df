/*
 * Holds a GruntRunSettings value, checks it and turns it into a process. getState captures the
 * settings but builds the command line only when the process starts, and the interpreter is
 * resolved at that point too. readExternal and writeExternal map the settings to and from XML
 * children. A read replaces the whole value: a missing element becomes an empty string, or the
 * project reference for the interpreter.
 */
package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizerUtil;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs tasks of a task file: "node grunt-cli/bin/grunt --gruntfile &lt;file&gt; tasks…" in the task file's folder.
 * Stored as {@code <gruntfile value=…/> <tasks><task value=…/></tasks> <node-interpreter value=…/>
 * <grunt-cli-package value=…/> <envs>…</envs>}.
 */
public class GruntRunConfiguration extends RunConfigurationBase {
  private static final String GRUNTFILE = "gruntfile";
  private static final String TASKS = "tasks";
  private static final String TASK = "task";
  private static final String NODE_INTERPRETER = "node-interpreter";
  private static final String GRUNT_CLI_PACKAGE = "grunt-cli-package";
  /**
   * The script's path relative to the package folder, built with the platform separator, for
   * example bin\grunt on Windows. Both the check and the launch join it to the package path.
   */
  static final String GRUNT_BIN = "bin" + File.separator + "grunt";

  /**
   * Never null. It holds the builder's defaults until readExternal or setRunSettings replaces it.
   */
  private GruntRunSettings myRunSettings = GruntRunSettings.builder().build();

  protected GruntRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  @NotNull
  public GruntRunSettings getRunSettings() {
    return myRunSettings;
  }

  public void setRunSettings(@NotNull GruntRunSettings runSettings) {
    myRunSettings = runSettings;
  }

  /**
   * Throws on the first failing rule: the task file, the task runner's command-line package, then the interpreter.
   */
  public static void checkRunSettings(@NotNull Project project, @NotNull GruntRunSettings settings) throws RuntimeConfigurationError {
    String gruntfilePath = settings.getGruntfilePath();
    if (gruntfilePath.isEmpty()) {
      throw new RuntimeConfigurationError("Please specify Gruntfile");
    }
    File gruntfile = new File(FileUtil.toSystemDependentName(gruntfilePath));
    // A relative path fails even when such a file exists. For example, "Gruntfile.js" fails, while
    // "/p/Gruntfile.js" passes only if it is a regular file.
    if (!gruntfile.isAbsolute() || !gruntfile.isFile()) {
      throw new RuntimeConfigurationError("Please specify Gruntfile correctly");
    }
    String packagePath = settings.getGruntCliPackagePath();
    if (packagePath.isEmpty()) {
      throw new RuntimeConfigurationError("Please specify grunt-cli package");
    }
    // Only the script's presence is tested. For example, the package /p/node_modules/grunt-cli
    // needs /p/node_modules/grunt-cli/bin/grunt to be a file.
    if (!new File(FileUtil.toSystemDependentName(packagePath), GRUNT_BIN).isFile()) {
      throw new RuntimeConfigurationError("Please specify grunt-cli package correctly: \"" + GRUNT_BIN + "\" not found");
    }
    // The interpreter is resolved on every check, so a project reference follows whichever
    // interpreter is most relevant now. A null result from resolve is passed on unchanged.
    NodeJsLocalInterpreter.checkForRunConfiguration(settings.getInterpreterRef().resolve(project));
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    checkRunSettings(getProject(), myRunSettings);
  }

  @NotNull
  @Override
  public SettingsEditor<GruntRunConfiguration> getConfigurationEditor() {
    return new GruntRunConfigurationEditor(getProject());
  }

  @Nullable
  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
    // Captured here, so the process uses these settings even if setRunSettings runs before
    // startProcess.
    GruntRunSettings settings = myRunSettings;
    return new CommandLineState(environment) {
      @NotNull
      @Override
      protected ProcessHandler startProcess() throws ExecutionException {
        // Resolved at process start rather than when the state was made, so a project reference
        // picks the interpreter that is most relevant at launch.
        NodeJsLocalInterpreter interpreter = NodeJsLocalInterpreter.castAndValidate(settings.getInterpreterRef().resolve(getProject()));
        File gruntfile = new File(FileUtil.toSystemDependentName(settings.getGruntfilePath()));
        GeneralCommandLine commandLine = new GeneralCommandLine();
        commandLine.withCharset(StandardCharsets.UTF_8);
        // The task file's folder becomes the working directory. getParentFile would be null for a
        // bare name, which checkRunSettings rejects by requiring an absolute path.
        commandLine.withWorkDirectory(gruntfile.getParentFile());
        commandLine.setExePath(interpreter.getInterpreterSystemDependentPath());
        // Arguments go in this order: the script, then --gruntfile with the absolute task file
        // path, then each task as a separate argument. For example: node /p/grunt-cli/bin/grunt
        // --gruntfile /p/Gruntfile.js build test.
        commandLine.addParameter(new File(FileUtil.toSystemDependentName(settings.getGruntCliPackagePath()), GRUNT_BIN).getAbsolutePath());
        commandLine.addParameters("--gruntfile", gruntfile.getAbsolutePath());
        commandLine.addParameters(settings.getTasks());
        settings.getEnvData().configureCommandLine(commandLine, true);
        ProcessHandler handler = new KillableColoredProcessHandler(commandLine);
        // Reports the exit code in the console when the process ends.
        ProcessTerminatedListener.attach(handler, getProject());
        return handler;
      }
    };
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    // The base data is read first; the settings below then replace myRunSettings as a whole.
    super.readExternal(element);
    List<String> tasks = new ArrayList<>();
    Element tasksElement = element.getChild(TASKS);
    if (tasksElement != null) {
      // Tasks keep their stored order. An entry with no value attribute is skipped rather than
      // read as an empty task.
      for (Object o : tasksElement.getChildren(TASK)) {
        String task = ((Element)o).getAttributeValue("value");
        if (task != null) tasks.add(task);
      }
    }
    // Missing paths become empty strings, which checkRunSettings then reports. A missing
    // interpreter becomes the project reference through NodeJsInterpreterRef.create.
    myRunSettings = GruntRunSettings.builder()
      .setGruntfilePath(StringUtil.notNullize(JDOMExternalizerUtil.getFirstChildValueAttribute(element, GRUNTFILE)))
      .setTasks(tasks)
      .setInterpreterRef(NodeJsInterpreterRef.create(JDOMExternalizerUtil.getFirstChildValueAttribute(element, NODE_INTERPRETER)))
      .setGruntCliPackagePath(StringUtil.notNullize(JDOMExternalizerUtil.getFirstChildValueAttribute(element, GRUNT_CLI_PACKAGE)))
      .setEnvData(EnvironmentVariablesData.readExternal(element))
      .build();
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    super.writeExternal(element);
    JDOMExternalizerUtil.addElementWithValueAttribute(element, GRUNTFILE, myRunSettings.getGruntfilePath());
    Element tasks = new Element(TASKS);
    for (String task : myRunSettings.getTasks()) {
      JDOMExternalizerUtil.addElementWithValueAttribute(tasks, TASK, task);
    }
    // The tasks element is written even when the list is empty, so a later read gets an empty
    // list.
    element.addContent(tasks);
    // The project reference is written under its name "project", which create maps back to the
    // shared project instance on read.
    JDOMExternalizerUtil.addElementWithValueAttribute(element, NODE_INTERPRETER, myRunSettings.getInterpreterRef().getReferenceName());
    JDOMExternalizerUtil.addElementWithValueAttribute(element, GRUNT_CLI_PACKAGE, myRunSettings.getGruntCliPackagePath());
    // Written into the same element, where readExternal reads it back through
    // EnvironmentVariablesData.readExternal.
    myRunSettings.getEnvData().writeExternal(element);
  }
}
