package com.intellij.database.dump.dbdump;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

/**
 * Checks the input of the dump dialog: the program must run and say it is the configuration's program, and the
 * output file must be named.
 */
public class DumpDialogValidator {
  private static final int TIMEOUT_MS = 30_000;

  @NotNull private final DumpConfiguration myConfiguration;

  public DumpDialogValidator(@NotNull DumpConfiguration configuration) {
    myConfiguration = configuration;
  }

  /** The problem of the input; null when it is fine. */
  @Nullable
  public String validate(@NotNull String executable, @Nullable String outputFile) {
    if (StringUtil.isEmptyOrSpaces(executable)) return "The path to " + myConfiguration.getName() + " is empty";
    if (!new File(executable).canExecute()) return executable + " is not a program";
    try {
      ProcessOutput output = new CapturingProcessHandler(new GeneralCommandLine(executable, myConfiguration.getValidationCommand()))
        .runProcess(TIMEOUT_MS);
      String text = output.getStdout() + output.getStderr();
      if (!text.contains(myConfiguration.getPartOfValidationOut())) return executable + " is not " + myConfiguration.getName();
    }
    catch (ExecutionException e) {
      return "Cannot run " + executable + ": " + e.getMessage();
    }
    if (StringUtil.isEmptyOrSpaces(outputFile)) return "The output file is not named";
    return null;
  }
}
