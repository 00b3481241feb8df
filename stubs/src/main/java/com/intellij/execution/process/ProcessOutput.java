// Host stand-in: the captured output of a process that has ended (or timed out or been cancelled).
package com.intellij.execution.process;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ProcessOutput {
  private final StringBuilder myStdout = new StringBuilder();
  private final StringBuilder myStderr = new StringBuilder();
  private int myExitCode = -1;
  private boolean myTimeout;
  private boolean myCancelled;

  public ProcessOutput() {
  }

  public ProcessOutput(int exitCode) {
    myExitCode = exitCode;
  }

  public synchronized void appendStdout(@NotNull String text) {
    myStdout.append(text);
  }

  public synchronized void appendStderr(@NotNull String text) {
    myStderr.append(text);
  }

  @NotNull
  public synchronized String getStdout() {
    return myStdout.toString();
  }

  @NotNull
  public synchronized String getStderr() {
    return myStderr.toString();
  }

  @NotNull
  public List<String> getStdoutLines() {
    return getStdoutLines(true);
  }

  /** The lines of stdout; with excludeEmptyLines, blank lines are left out. */
  @NotNull
  public List<String> getStdoutLines(boolean excludeEmptyLines) {
    return lines(getStdout(), excludeEmptyLines);
  }

  @NotNull
  public List<String> getStderrLines() {
    return lines(getStderr(), true);
  }

  private static List<String> lines(String text, boolean excludeEmptyLines) {
    List<String> result = new ArrayList<>();
    for (String line : text.split("\r?\n")) {
      if (excludeEmptyLines && line.trim().isEmpty()) continue;
      result.add(line);
    }
    return result;
  }

  public void setExitCode(int exitCode) {
    myExitCode = exitCode;
  }

  public int getExitCode() {
    return myExitCode;
  }

  public void setTimeout() {
    myTimeout = true;
  }

  public boolean isTimeout() {
    return myTimeout;
  }

  public void setCancelled() {
    myCancelled = true;
  }

  public boolean isCancelled() {
    return myCancelled;
  }
}
