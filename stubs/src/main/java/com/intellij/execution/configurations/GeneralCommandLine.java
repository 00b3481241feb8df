// Host stand-in: a command line to start a process (executable, parameters, working directory, environment).
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class GeneralCommandLine {
  private String myExePath;
  private File myWorkDirectory;
  private final Map<String, String> myEnvironment = new LinkedHashMap<>();
  private boolean myPassParentEnvironment = true;
  private final ParametersList myProgramParams = new ParametersList();
  /**
   * Starts as UTF-8 in this stub, while the platform class starts from the system's default
   * charset.
   */
  private Charset myCharset = StandardCharsets.UTF_8;
  private boolean myRedirectErrorStream;

  public GeneralCommandLine() {
  }

  public GeneralCommandLine(@NotNull String... command) {
    this(Arrays.asList(command));
  }

  public GeneralCommandLine(@NotNull List<String> command) {
    if (!command.isEmpty()) {
      myExePath = command.get(0);
      myProgramParams.addAll(command.subList(1, command.size()));
    }
  }

  public String getExePath() {
    return myExePath;
  }

  @NotNull
  public GeneralCommandLine withExePath(@NotNull String exePath) {
    myExePath = exePath;
    return this;
  }

  public void setExePath(@NotNull String exePath) {
    myExePath = exePath;
  }

  public File getWorkDirectory() {
    return myWorkDirectory;
  }

  @NotNull
  public GeneralCommandLine withWorkDirectory(@Nullable String path) {
    myWorkDirectory = path == null ? null : new File(path);
    return this;
  }

  @NotNull
  public GeneralCommandLine withWorkDirectory(@Nullable File directory) {
    myWorkDirectory = directory;
    return this;
  }

  public void setWorkDirectory(@Nullable String path) {
    withWorkDirectory(path);
  }

  public void setWorkDirectory(@Nullable File directory) {
    myWorkDirectory = directory;
  }

  @NotNull
  public Map<String, String> getEnvironment() {
    return myEnvironment;
  }

  @NotNull
  public GeneralCommandLine withEnvironment(@Nullable Map<String, String> environment) {
    if (environment != null) myEnvironment.putAll(environment);
    return this;
  }

  @NotNull
  public GeneralCommandLine withEnvironment(@NotNull String key, @NotNull String value) {
    myEnvironment.put(key, value);
    return this;
  }

  public boolean isPassParentEnvironment() {
    return myPassParentEnvironment;
  }

  @NotNull
  public GeneralCommandLine withParentEnvironmentType(boolean pass) {
    myPassParentEnvironment = pass;
    return this;
  }

  /** Which environment the process starts from before its own variables: none, or the host's. */
  public enum ParentEnvironmentType {NONE, SYSTEM, CONSOLE}

  @NotNull
  public GeneralCommandLine withParentEnvironmentType(@NotNull ParentEnvironmentType type) {
    // SYSTEM and CONSOLE both pass this process's own environment here, while the platform class
    // can give CONSOLE a different environment from SYSTEM.
    myPassParentEnvironment = type != ParentEnvironmentType.NONE;
    return this;
  }

  public void setPassParentEnvironment(boolean passParentEnvironment) {
    myPassParentEnvironment = passParentEnvironment;
  }

  @NotNull
  public ParametersList getParametersList() {
    return myProgramParams;
  }

  public void addParameter(@NotNull String parameter) {
    myProgramParams.add(parameter);
  }

  public void addParameters(@NotNull String... parameters) {
    myProgramParams.addAll(parameters);
  }

  public void addParameters(@NotNull List<String> parameters) {
    myProgramParams.addAll(parameters);
  }

  @NotNull
  public GeneralCommandLine withParameters(@NotNull String... parameters) {
    addParameters(parameters);
    return this;
  }

  @NotNull
  public GeneralCommandLine withParameters(@NotNull List<String> parameters) {
    addParameters(parameters);
    return this;
  }

  @NotNull
  public Charset getCharset() {
    return myCharset;
  }

  public void setCharset(@NotNull Charset charset) {
    myCharset = charset;
  }

  @NotNull
  public GeneralCommandLine withCharset(@NotNull Charset charset) {
    myCharset = charset;
    return this;
  }

  public boolean isRedirectErrorStream() {
    return myRedirectErrorStream;
  }

  public void setRedirectErrorStream(boolean redirectErrorStream) {
    myRedirectErrorStream = redirectErrorStream;
  }

  @NotNull
  public GeneralCommandLine withRedirectErrorStream(boolean redirectErrorStream) {
    myRedirectErrorStream = redirectErrorStream;
    return this;
  }

  @NotNull
  public List<String> getCommandLineList(@Nullable String exeName) {
    List<String> list = new ArrayList<>();
    list.add(exeName != null ? exeName : myExePath);
    list.addAll(myProgramParams.getList());
    return list;
  }

  @NotNull
  public String getCommandLineString() {
    return ParametersList.join(getCommandLineList(null));
  }

  @NotNull
  public String getPreparedCommandLine() {
    return getCommandLineString();
  }

  @NotNull
  public Process createProcess() throws ExecutionException {
    if (myExePath == null) throw new ExecutionException("Cannot run program: no executable given");
    if (myWorkDirectory != null && !myWorkDirectory.isDirectory()) {
      throw new ExecutionException("Cannot start process, the working directory '" + myWorkDirectory + "' does not exist");
    }
    ProcessBuilder builder = new ProcessBuilder(getCommandLineList(null));
    if (!myPassParentEnvironment) builder.environment().clear();
    builder.environment().putAll(myEnvironment);
    builder.directory(myWorkDirectory);
    builder.redirectErrorStream(myRedirectErrorStream);
    try {
      return builder.start();
    }
    catch (IOException e) {
      // Wraps the IOException in a plain ExecutionException, while the platform class throws a
      // ProcessNotCreatedException that also carries this command line.
      throw new ExecutionException(e.getMessage(), e);
    }
  }

  @Override
  public String toString() {
    return getCommandLineString();
  }
}
