// Host stand-in: collects the output of a process handler until the process ends.
package com.intellij.webcore.util;

import com.intellij.execution.process.BaseOSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public class ProcessOutputCatcher {
  private final BaseOSProcessHandler myHandler;
  private final ProcessOutput myOutput = new ProcessOutput();

  public ProcessOutputCatcher(@NotNull BaseOSProcessHandler handler) {
    myHandler = handler;
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) myOutput.appendStdout(event.getText());
        else if (outputType == ProcessOutputTypes.STDERR) myOutput.appendStderr(event.getText());
      }
    });
  }

  public void startNotify() {
    myHandler.startNotify();
  }

  /** Waits until the process has ended. */
  public void run() {
    myHandler.waitFor();
    Integer exitCode = myHandler.getExitCode();
    if (exitCode != null) myOutput.setExitCode(exitCode);
  }

  @NotNull
  public ProcessOutput getOutput() {
    return myOutput;
  }
}
