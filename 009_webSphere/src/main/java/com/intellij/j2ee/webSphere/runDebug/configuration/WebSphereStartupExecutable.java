/*
 * Runs startServer with the server name, -script and a launch-script path, waits for it while
 * discarding its output, and fails on a nonzero exit. Only after that is the generated launch
 * script started, and its process handler is returned so its output reaches the console. Both
 * commands get the same working directory and environment.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.j2ee.webSphere.configuration.WebSphereServerConfiguration;
import com.intellij.javaee.run.localRun.ExecutableObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.jetbrains.annotations.NonNls;

/**
 * Starts a full profile server in the foreground: startServer with -script writes the server's launch
 * script, which then runs the server attached to the run configuration's console.
 */
public class WebSphereStartupExecutable extends ExecutableObject {
  @NonNls private static final String SCRIPT_OPTION = "-script";

  private final WebSphereServerConfiguration myConfiguration;

  public WebSphereStartupExecutable(WebSphereServerConfiguration configuration) {
    myConfiguration = configuration;
  }

  /**
   * For server server1, the command is startServer's path, then server1, then -script, then the
   * absolute path of start_server1.
   */
  public String[] getScriptCommand() {
    return new String[]{myConfiguration.getProfile().getScriptFile("startServer").getAbsolutePath(), myConfiguration.getServerName(),
      SCRIPT_OPTION, getLaunchScript().getAbsolutePath()};
  }

  /**
   * The same file that startServer is told to write, so the second command runs what the first
   * produced.
   */
  public File getLaunchScript() {
    return myConfiguration.getProfile().getScriptFile("start_" + myConfiguration.getServerName());
  }

  @Override
  public String getDisplayString() {
    // Shows the launch script, the process whose handler is returned, rather than the startServer
    // call.
    return getLaunchScript().getAbsolutePath();
  }

  @Override
  public OSProcessHandler createProcessHandler(String workingDirectory, Map<String, String> envVariables) throws ExecutionException {
    // Errors are merged into standard output, so draining one stream is enough.
    final GeneralCommandLine scriptCommand = new GeneralCommandLine(getScriptCommand()).withWorkDirectory(workingDirectory).withEnvironment(envVariables)
      .withRedirectErrorStream(true);
    try {
      final Process process = scriptCommand.createProcess();
      // Output is drained before waitFor, so a full pipe cannot stall the script before it exits.
      discardOutput(process);
      final int exitCode = process.waitFor();
      if (exitCode != 0) {
        // The message carries the full command line and the exit code, for example "…: exit code
        // 1".
        throw new ExecutionException(scriptCommand.getCommandLineString() + ": exit code " + exitCode);
      }
    }
    catch (InterruptedException | IOException e) {
      throw new ExecutionException(e.getMessage());
    }
    return new OSProcessHandler(new GeneralCommandLine(getLaunchScript().getAbsolutePath()).withWorkDirectory(workingDirectory)
                                  .withEnvironment(envVariables));
  }

  private static void discardOutput(Process process) throws IOException {
    // Closing stdin ends the script's input. The error stream is empty once redirected, so closing
    // it loses nothing.
    process.getOutputStream().close();
    process.getErrorStream().close();
    try (InputStream output = process.getInputStream()) {
      output.transferTo(OutputStream.nullOutputStream());
    }
  }
}
