// Host stand-in: makes the launch parameters of an admin agent process (JDK, class path, main class) and the proxy
// the admin server calls the agent through. The agent programs are not part of this build, so the proxy keeps what
// it is asked, in order, and answers nothing.
package com.intellij.javaee.oss.agent;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.Pair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ProcessAgentProxyFactory {
  private final JavaeeServerInstance myServerInstance;

  protected ProcessAgentProxyFactory(@NotNull JavaeeServerInstance serverInstance) {
    myServerInstance = serverInstance;
  }

  @NotNull
  public JavaeeServerInstance getServerInstance() {
    return myServerInstance;
  }

  protected abstract Sdk getJdk();

  protected void customizeParameters(JavaParameters parameters) {
  }

  @NotNull
  public AgentProxy createAgentProxy(@NotNull List<File> classPath, @NotNull String agentClassName) {
    JavaParameters parameters = new JavaParameters();
    parameters.setJdk(getJdk());
    for (File file : classPath) parameters.addClassPath(file.getAbsolutePath());
    parameters.setMainClass(agentClassName);
    customizeParameters(parameters);
    return new AgentProxy(parameters);
  }

  public static class AgentProxy {
    private final JavaParameters myParameters;
    private final List<Pair<String, ParametersMap>> myCalls = new ArrayList<>();

    AgentProxy(JavaParameters parameters) {
      myParameters = parameters;
    }

    @NotNull
    public JavaParameters getParameters() {
      return myParameters;
    }

    @Nullable
    public synchronized Object call(@NotNull String method, @NotNull ParametersMap parameters) {
      myCalls.add(Pair.create(method, parameters));
      return null;
    }

    @NotNull
    public synchronized List<Pair<String, ParametersMap>> getCalls() {
      return Collections.unmodifiableList(new ArrayList<>(myCalls));
    }
  }
}
