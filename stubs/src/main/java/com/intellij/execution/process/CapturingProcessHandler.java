// Host stand-in: runs a process to its end and captures its output.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public class CapturingProcessHandler extends OSProcessHandler {
  private final ProcessOutput myOutput = new ProcessOutput();

  public CapturingProcessHandler(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
    addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) myOutput.appendStdout(event.getText());
        else if (outputType == ProcessOutputTypes.STDERR) myOutput.appendStderr(event.getText());
      }
    });
  }

  @NotNull
  public ProcessOutput runProcess() {
    startNotify();
    waitFor();
    Integer exitCode = getExitCode();
    if (exitCode != null) myOutput.setExitCode(exitCode);
    return myOutput;
  }

  /** Waits at most that many milliseconds; on timeout the process is destroyed and the output says so. */
  @NotNull
  public ProcessOutput runProcess(int timeoutInMilliseconds) {
    startNotify();
    if (!waitFor(timeoutInMilliseconds)) {
      myOutput.setTimeout();
      destroyProcess();
      return myOutput;
    }
    Integer exitCode = getExitCode();
    if (exitCode != null) myOutput.setExitCode(exitCode);
    return myOutput;
  }
}
