package com.intellij.javascript.nodejs;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Builds and runs the command lines of the script runtime's tools.
 */
public class NodeCommandLineUtil {
  private NodeCommandLineUtil() {
  }

  /**
   * Runs the command line to its end, or for at most timeoutMillis; a process that takes longer is destroyed and
   * its output is marked as timed out.
   */
  @NotNull
  public static ProcessOutput execute(@NotNull GeneralCommandLine commandLine, long timeoutMillis) throws ExecutionException {
    CapturingProcessHandler handler = new CapturingProcessHandler(commandLine);
    return handler.runProcess((int)Math.min(Integer.MAX_VALUE, timeoutMillis));
  }

  /**
   * "node npm args…" in the working directory, so the package manager runs with the given interpreter.
   */
  @NotNull
  public static GeneralCommandLine createNpmCommandLine(@NotNull File workingDir,
                                                        @NotNull File nodeInterpreter,
                                                        @NotNull File npmFile,
                                                        @NotNull List<String> args) {
    GeneralCommandLine commandLine = new GeneralCommandLine();
    commandLine.withCharset(StandardCharsets.UTF_8);
    commandLine.withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE);
    commandLine.withWorkDirectory(workingDir);
    commandLine.setExePath(nodeInterpreter.getAbsolutePath());
    commandLine.addParameter(npmFile.getAbsolutePath());
    commandLine.addParameters(args);
    return commandLine;
  }

  /**
   * The command, its exit code and what it printed, for an error message.
   */
  @NotNull
  public static String formatErrorMessage(@NotNull GeneralCommandLine commandLine, @NotNull ProcessOutput output) {
    StringBuilder message = new StringBuilder();
    message.append("Command \"").append(commandLine.getCommandLineString()).append("\" exited with code ")
      .append(output.getExitCode());
    if (output.isTimeout()) {
      message.append(" (timed out)");
    }
    if (!output.getStdout().trim().isEmpty()) {
      message.append("\nstdout: ").append(output.getStdout().trim());
    }
    if (!output.getStderr().trim().isEmpty()) {
      message.append("\nstderr: ").append(output.getStderr().trim());
    }
    return message.toString();
  }
}
