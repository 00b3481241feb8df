/*
 * Turns NpmRunSettings into running processes. startProcess resolves the interpreter reference
 * against the project, requires a local interpreter and locates npm-cli.js. createCommandLines
 * then builds one command line per script for run-script, or a single one otherwise. A single
 * command line runs under a plain KillableColoredProcessHandler. More than one run under
 * SequentialProcessHandler, which starts each from the previous one's termination callback and
 * forwards their output as one stream.
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.execution.ParametersListUtil;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Launches the package manager with the configuration's interpreter:
 * "node [options] npm-cli.js command [script] [-- arguments]" in the folder of the package.json. Several scripts run
 * one after another; a script that fails ends the run.
 */
public class NpmRunProfileState extends CommandLineState {
  private final NpmRunSettings mySettings;

  public NpmRunProfileState(@NotNull ExecutionEnvironment environment, @NotNull NpmRunSettings settings) {
    super(environment);
    mySettings = settings;
  }

  @NotNull
  @Override
  protected ProcessHandler startProcess() throws ExecutionException {
    Project project = getEnvironment().getProject();
    NodeJsInterpreter interpreter = mySettings.getInterpreterRef().resolve(project);
    NodeJsLocalInterpreter localInterpreter = NodeJsLocalInterpreter.castAndValidate(interpreter);
    String npmCliJsPath = localInterpreter.getValidNpmCliJsFilePath(project);
    List<GeneralCommandLine> commandLines = createCommandLines(localInterpreter, npmCliJsPath);
    // One command line needs no sequencing; with more, the sequential handler decides when the run
    // ends.
    ProcessHandler handler = commandLines.size() == 1 ? new KillableColoredProcessHandler(commandLines.get(0))
                                                      : new SequentialProcessHandler(commandLines);
    ProcessTerminatedListener.attach(handler, project);
    return handler;
  }

  /**
   * One command line per script of run-script, else one.
   */
  @NotNull
  List<GeneralCommandLine> createCommandLines(@NotNull NodeJsLocalInterpreter interpreter, @NotNull String npmCliJsPath) {
    NpmCommand command = mySettings.getCommand();
    // Arguments are parsed once and repeated for each script. Scripts build and test with
    // arguments --port 80 give two lists: the command's option, build, --, --port, 80, and the
    // same with test.
    List<String> arguments = ParametersListUtil.parse(mySettings.getArguments());
    List<List<String>> npmArgumentLists = new ArrayList<>();
    if (command == NpmCommand.RUN_SCRIPT) {
      for (String script : mySettings.getScriptNames()) {
        List<String> npmArguments = new ArrayList<>(List.of(command.getCliOption(), script));
        if (!arguments.isEmpty()) {
          // "--" hands the arguments to the script instead of the package manager
          npmArguments.add("--");
          npmArguments.addAll(arguments);
        }
        npmArgumentLists.add(npmArguments);
      }
    }
    else {
      // Other commands take the arguments right after the option, with no --, and ignore the
      // script names.
      List<String> npmArguments = new ArrayList<>(Collections.singletonList(command.getCliOption()));
      npmArguments.addAll(arguments);
      npmArgumentLists.add(npmArguments);
    }
    // Every command line runs in the folder that holds the package.json.
    File workingDir = new File(FileUtil.toSystemDependentName(mySettings.getPackageJsonSystemIndependentPath())).getParentFile();
    List<GeneralCommandLine> result = new ArrayList<>();
    for (List<String> npmArguments : npmArgumentLists) {
      GeneralCommandLine commandLine = new GeneralCommandLine();
      commandLine.withCharset(StandardCharsets.UTF_8);
      commandLine.withWorkDirectory(workingDir);
      commandLine.setExePath(interpreter.getInterpreterSystemDependentPath());
      // Node options come before npm-cli.js so the interpreter takes them; anything after it goes
      // to the package manager.
      commandLine.addParameters(ParametersListUtil.parse(mySettings.getNodeOptions()));
      commandLine.addParameter(npmCliJsPath);
      commandLine.addParameters(npmArguments);
      mySettings.getEnvData().configureCommandLine(commandLine, true);
      result.add(commandLine);
    }
    return result;
  }

  /**
   * Runs the command lines one after another, passing their output on; it ends with the first non-zero exit code,
   * or with the last one.
   */
  private static class SequentialProcessHandler extends ProcessHandler {
    private final List<GeneralCommandLine> myCommandLines;
    /**
     * Volatile because it is set from the previous process's termination callback and read by
     * destroyProcessImpl and getProcessInput, which can run on other threads.
     */
    private volatile OSProcessHandler myCurrent;
    private volatile boolean myDestroyed;

    SequentialProcessHandler(@NotNull List<GeneralCommandLine> commandLines) {
      myCommandLines = commandLines;
    }

    @Override
    public void startNotify() {
      super.startNotify();
      startNext(0);
    }

    private void startNext(int index) {
      // A stop requested between two commands ends the run with exit code 1 instead of starting
      // the next one.
      if (myDestroyed) {
        notifyProcessTerminated(1);
        return;
      }
      GeneralCommandLine commandLine = myCommandLines.get(index);
      try {
        OSProcessHandler handler = new KillableColoredProcessHandler(commandLine);
        handler.addProcessListener(new ProcessAdapter() {
          @Override
          public void onTextAvailable(ProcessEvent event, Key outputType) {
            notifyTextAvailable(event.getText(), outputType);
          }

          @Override
          public void processTerminated(ProcessEvent event) {
            // With three commands where the second exits with 2, the run ends with 2 and the third
            // never starts. If all exit with 0, the last one's 0 ends the run, since at index 2
            // the check is 2 + 1 == 3.
            if (event.getExitCode() != 0 || index + 1 == myCommandLines.size()) {
              notifyProcessTerminated(event.getExitCode());
            }
            else {
              // Starting the next command only here means no two commands run at once.
              startNext(index + 1);
            }
          }
        });
        // Set before starting, so a stop that arrives during the start reaches this process.
        myCurrent = handler;
        handler.startNotify();
      }
      catch (ExecutionException e) {
        // A command line that cannot start is reported on stderr and ends the run with exit code
        // 1.
        notifyTextAvailable(e.getMessage() + "\n", ProcessOutputTypes.STDERR);
        notifyProcessTerminated(1);
      }
    }

    @Override
    protected void destroyProcessImpl() {
      // The flag is set first: if the destroyed process still exits with 0 before the last
      // command, startNext sees the flag and ends the run instead of going on.
      myDestroyed = true;
      OSProcessHandler current = myCurrent;
      if (current != null) {
        current.destroyProcess();
      }
    }

    @Override
    protected void detachProcessImpl() {
      notifyProcessDetached();
    }

    @Override
    public boolean detachIsDefault() {
      return false;
    }

    @Nullable
    @Override
    public OutputStream getProcessInput() {
      OSProcessHandler current = myCurrent;
      // Input goes to the command running now; before the first one starts there is none.
      return current == null ? null : current.getProcessInput();
    }
  }
}
