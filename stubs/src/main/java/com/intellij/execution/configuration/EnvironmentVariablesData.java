// Host stand-in: the environment variables of a run configuration and whether the host's own are passed too;
// stored as <envs><env name value/></envs> with a pass-parent-envs attribute.
package com.intellij.execution.configuration;

import com.intellij.execution.configurations.GeneralCommandLine;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EnvironmentVariablesData {
  public static final EnvironmentVariablesData DEFAULT = new EnvironmentVariablesData(Collections.emptyMap(), true);
  private static final String PASS_PARENT_ENVS = "pass-parent-envs";

  private final Map<String, String> myEnvs;
  private final boolean myPassParentEnvs;

  private EnvironmentVariablesData(@NotNull Map<String, String> envs, boolean passParentEnvs) {
    myEnvs = Collections.unmodifiableMap(new LinkedHashMap<>(envs));
    myPassParentEnvs = passParentEnvs;
  }

  @NotNull
  public static EnvironmentVariablesData create(@NotNull Map<String, String> envs, boolean passParentEnvs) {
    return passParentEnvs && envs.isEmpty() ? DEFAULT : new EnvironmentVariablesData(envs, passParentEnvs);
  }

  @NotNull
  public Map<String, String> getEnvs() {
    return myEnvs;
  }

  public boolean isPassParentEnvs() {
    return myPassParentEnvs;
  }

  @NotNull
  public static EnvironmentVariablesData readExternal(@NotNull Element element) {
    Map<String, String> envs = new LinkedHashMap<>();
    EnvironmentVariablesComponent.readExternal(element, envs);
    return create(envs, !"false".equals(element.getAttributeValue(PASS_PARENT_ENVS)));
  }

  public void writeExternal(@NotNull Element parent) {
    if (!myEnvs.isEmpty()) EnvironmentVariablesComponent.writeExternal(parent, myEnvs);
    if (!myPassParentEnvs) parent.setAttribute(PASS_PARENT_ENVS, "false");
  }

  /** Gives the command line these variables (and, unless told otherwise, the host's). */
  public void configureCommandLine(@NotNull GeneralCommandLine commandLine, boolean consoleParentEnvs) {
    // The consoleParentEnvs flag is ignored in this stub, so passed host variables are always of
    // the CONSOLE type, whereas the platform uses the SYSTEM type when that flag is false.
    commandLine.withParentEnvironmentType(myPassParentEnvs ? GeneralCommandLine.ParentEnvironmentType.CONSOLE
                                                           : GeneralCommandLine.ParentEnvironmentType.NONE);
    commandLine.withEnvironment(myEnvs);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof EnvironmentVariablesData && myPassParentEnvs == ((EnvironmentVariablesData)o).myPassParentEnvs &&
           myEnvs.equals(((EnvironmentVariablesData)o).myEnvs);
  }

  @Override
  public int hashCode() {
    return myEnvs.hashCode() * 31 + (myPassParentEnvs ? 1 : 0);
  }
}
