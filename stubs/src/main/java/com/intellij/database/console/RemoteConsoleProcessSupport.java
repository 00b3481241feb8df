// Host stand-in: the server processes of query consoles, one per target and run configuration. acquire() starts the
// process of the target's run context (the host's JDK, the context's class path and main class) and waits for it:
// the server prints the port of its RMI registry on its first line and binds its facade there under the facade
// interface's name. A process that ends first fails the acquire with its command line and output.
package com.intellij.database.console;

import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.projectRoots.SimpleJavaSdk;
import com.intellij.util.PathsList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class RemoteConsoleProcessSupport<Target, Facade> implements Disposable {
  private final Class<Facade> myFacadeClass;
  private final Map<Target, Map<ConsoleRunConfiguration, Connection<Facade>>> myConnections = new LinkedHashMap<>();

  protected RemoteConsoleProcessSupport(@NotNull Class<Facade> facadeClass) {
    myFacadeClass = facadeClass;
  }

  protected abstract void fireModificationCountChanged();

  @NotNull
  protected abstract ConsoleRunConfiguration.RunContext createRunContext(Target target, ConsoleRunConfiguration configuration);

  protected abstract String getName(Target target);

  @NotNull
  public synchronized List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull Target target) {
    Map<ConsoleRunConfiguration, Connection<Facade>> connections = myConnections.get(target);
    return connections == null ? new ArrayList<>() : new ArrayList<>(connections.keySet());
  }

  /** The facade of the target's server for the configuration, the server started when it is not running. */
  @NotNull
  public Facade acquire(@NotNull Target target, @NotNull ConsoleRunConfiguration configuration) throws Exception {
    synchronized (this) {
      Map<ConsoleRunConfiguration, Connection<Facade>> connections = myConnections.get(target);
      Connection<Facade> connection = connections == null ? null : connections.get(configuration);
      if (connection != null && connection.process.isAlive()) return connection.facade;
    }
    Connection<Facade> connection = start(target, createRunContext(target, configuration), configuration);
    synchronized (this) {
      myConnections.computeIfAbsent(target, t -> new LinkedHashMap<>()).put(configuration, connection);
    }
    fireModificationCountChanged();
    return connection.facade;
  }

  /** Stops the target's server of the configuration (of every configuration for null). */
  public void release(@NotNull Target target, @Nullable ConsoleRunConfiguration configuration) {
    List<Connection<Facade>> stopped = new ArrayList<>();
    synchronized (this) {
      Map<ConsoleRunConfiguration, Connection<Facade>> connections = myConnections.get(target);
      if (connections == null) return;
      connections.entrySet().removeIf(entry -> {
        if (configuration != null && !entry.getKey().equals(configuration)) return false;
        stopped.add(entry.getValue());
        return true;
      });
      if (connections.isEmpty()) myConnections.remove(target);
    }
    for (Connection<Facade> connection : stopped) connection.process.destroy();
    if (!stopped.isEmpty()) fireModificationCountChanged();
  }

  private Connection<Facade> start(Target target, ConsoleRunConfiguration.RunContext context, ConsoleRunConfiguration configuration)
    throws Exception {
    PathsList classPath = new PathsList();
    context.collectClassPath(classPath);
    JavaParameters parameters = new JavaParameters();
    parameters.setJdk(SimpleJavaSdk.hostJdk());
    parameters.setMainClass(context.getMainClassName());
    for (String path : classPath.getPathList()) parameters.addClassPath(path);
    context.tuneParams(parameters);
    GeneralCommandLine commandLine = parameters.toCommandLine();
    commandLine.withRedirectErrorStream(true);
    Process process = commandLine.createProcess();
    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
    String first = reader.readLine();
    Integer port = first == null ? null : parsePort(first);
    if (port == null) {
      StringBuilder output = new StringBuilder(Objects.toString(first, ""));
      for (String line; (line = reader.readLine()) != null; ) output.append('\n').append(line);
      int exitCode = process.waitFor();
      throw new ExecutionException("The console server of " + getName(target) + " ended (exit code " + exitCode + ").\n" +
                                   commandLine.getCommandLineString() + "\n" + output.toString().trim());
    }
    try {
      return new Connection<>(process, myFacadeClass.cast(LocateRegistry.getRegistry("127.0.0.1", port).lookup(myFacadeClass.getName())));
    }
    catch (Exception e) {
      process.destroy();
      throw e;
    }
  }

  @Nullable
  private static Integer parsePort(String line) {
    try {
      return Integer.valueOf(line.trim());
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  @Override
  public void dispose() {
    List<Connection<Facade>> all = new ArrayList<>();
    synchronized (this) {
      for (Map<ConsoleRunConfiguration, Connection<Facade>> connections : myConnections.values()) all.addAll(connections.values());
      myConnections.clear();
    }
    for (Connection<Facade> connection : all) connection.process.destroy();
  }

  private static final class Connection<Facade> {
    final Process process;
    final Facade facade;

    Connection(Process process, Facade facade) {
      this.process = process;
      this.facade = facade;
    }
  }
}
