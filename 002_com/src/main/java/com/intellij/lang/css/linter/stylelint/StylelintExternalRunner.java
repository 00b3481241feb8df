/*
 * Runs the stylelint command-line tool as a separate Node.js process on one file's in-memory
 * content and turns its JSON output into linter annotations. execute checks the file, resolves the
 * local interpreter and the package, and finds a working directory under a read action. For
 * on-the-fly runs it also asks the unsaved-config manager whether to go ahead. stylelint then
 * times runProcess, which builds the command line, pipes the content to stdin, captures the output
 * and parses stdout. Configuration errors, stdin write failures, stderr text and unparsable output
 * each become a single file-level warning instead of per-line errors.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseOSProcessHandler;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.lang.css.linter.stylelint.config.StylelintConfigFileChangeTracker;
import com.intellij.lang.css.linter.stylelint.config.StylelintUnsavedConfigFileManager;
import com.intellij.lang.javascript.linter.FilesMirror;
import com.intellij.lang.javascript.linter.JSLinterAnnotationResult;
import com.intellij.lang.javascript.linter.JSLinterError;
import com.intellij.lang.javascript.linter.JSLinterInput;
import com.intellij.lang.javascript.linter.JsqtViewProcessOutputAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.css.CssBundle;
import com.intellij.util.ObjectUtils;
import com.intellij.util.TimeoutUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.webcore.util.ProcessOutputCatcher;

import icons.JavaScriptLanguageIcons;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StylelintExternalRunner {

  private static final Logger LOG = Logger.getInstance(StylelintExternalRunner.class);

  private static final String FORMAT_PARAMETER = "-f";
  private static final String JSON_FORMAT = "json";
  private static final String STDIN_FILENAME_PARAMETER = "--stdin-filename";
  /**
   * Stripped from the first line of a failure message, so "Error: No configuration provided" is
   * shown after the bundle prefix as "no configuration provided".
   */
  private static final String DEFAULT_ERROR_PREFIX = "Error: ";

  /**
   * When true, execute first checks through StylelintUnsavedConfigFileManager that the possible
   * config files are saved before running; when false it runs without that check.
   */
  private final boolean myIsOnTheFly;

  public StylelintExternalRunner(boolean isOnTheFly) {
    myIsOnTheFly = isOnTheFly;
  }

  /**
   * Returns null when the file is invalid or has no parent, the project is disposed, no working
   * directory is found, or an on-the-fly run is postponed. ExecutionException from interpreter
   * validation and IOException from StylelintPackage become a file-level warning without a details
   * action.
   */
  public JSLinterAnnotationResult<StylelintState> execute(final JSLinterInput<StylelintState> input) {
    final VirtualFile fileToLint = input.getVirtualFile();
    if (!fileToLint.isValid() || fileToLint.getParent() == null) {
      return null;
    }

    try {
      final StylelintState state = input.getState();

      NodeJsInterpreter interpreter = state.getInterpreterRef().resolve(input.getProject());
      final NodeJsLocalInterpreter localInterpreter = NodeJsLocalInterpreter.castAndValidate(interpreter);

      final StylelintPackage stylelintPackage = new StylelintPackage(state.getStylelintPackagePath());

      final Project project = input.getProject();
      // findWorkingDirectory reads the virtual file system, so it runs inside a read action, and a
      // disposed project yields null, which ends execute without a result.
      final VirtualFile workingDirectory = ApplicationManager.getApplication().runReadAction(new Computable<VirtualFile>() {
        @Override
        public VirtualFile compute() {
          if (project.isDisposed()) {
            return null;
          }
          return StylelintUtil.findWorkingDirectory(fileToLint);
        }
      });

      if (workingDirectory == null) return null;
      final StylelintSessionData sessionData =
        new StylelintSessionData(localInterpreter, stylelintPackage, workingDirectory, fileToLint, input.getFileContent());

      boolean canRun = true;
      if (myIsOnTheFly) {
        // on-the-fly linting waits until all possible configs are saved on disk
        canRun = ApplicationManager.getApplication().runReadAction(new Computable<Boolean>() {
          @Override
          public Boolean compute() {
            if (project.isDisposed()) return false;

            final StylelintConfigFileChangeTracker tracker =
              ServiceManager.getService(project, StylelintConfigFileChangeTracker.class);
            tracker.startIfNeeded();

            final Collection<VirtualFile> configs = StylelintUtil.getPossibleConfigs(sessionData.getWorkingDir());
            final StylelintUnsavedConfigFileManager manager =
              ServiceManager.getService(project, StylelintUnsavedConfigFileManager.class);
            // A false answer postpones the run: canRun becomes false, execute returns null and the
            // file gets no annotations on this pass.
            final boolean configsSavedOnDisk = manager.requestRun(configs);
            if (!configsSavedOnDisk) {
              LOG.info("Stylelint postponed because of unsaved configs");
            }
            return configsSavedOnDisk;
          }
        });
      }

      return canRun ? stylelint(input, sessionData) : null;
    } catch (ExecutionException | IOException e) {
      return createFileLevelWarning(e.getMessage(), input);
    }
  }

  /**
   * Wraps runProcess with timing and logs the elapsed milliseconds together with the number of
   * errors in the result.
   */
  private static JSLinterAnnotationResult<StylelintState> stylelint(JSLinterInput<StylelintState> input,
                                                                    StylelintSessionData sessionData) {
    final long startNanoTime = System.nanoTime();

    final JSLinterAnnotationResult<StylelintState> result = runProcess(input, sessionData);

    logEnd(startNanoTime, result.getErrors().size());

    return result;
  }

  @NotNull
  private static JSLinterAnnotationResult<StylelintState> runProcess(final JSLinterInput<StylelintState> input,
                                                                     final StylelintSessionData sessionData) {
    final GeneralCommandLine commandLine = createCommandLine(sessionData);
    logStart(sessionData, commandLine);

    try {
      final KillableColoredProcessHandler processHandler = new KillableColoredProcessHandler(commandLine, false);
      try {
        // Stdin is fully written and closed before output is captured, so stylelint sees the end
        // of its input.
        writeFileContentToStdin(processHandler, sessionData, commandLine.getCharset());
      }
      catch (IOException e) {
        LOG.warn(e);
        // Output is still captured after a failed write, with the exception message appended to
        // stderr, so the details action shows both what the process printed and why writing
        // failed.
        final ProcessOutput output = captureOutput(processHandler);
        output.appendStderr("\n" + e.getMessage() + "\n");
        return createFileLevelWarning(e.getMessage(), input, commandLine, processHandler, output);
      }

      final ProcessOutput output = captureOutput(processHandler);
      final String stderr = output.getStderr();
      // Any non-blank stderr counts as failure even if stdout holds JSON; its first line becomes
      // the warning text.
      if (!StringUtil.isEmptyOrSpaces(stderr)) {
        return createFileLevelWarning(stderr, input, commandLine, processHandler, output);
      }

      final StylelintResultParser stylelintResultParser = new StylelintResultParser();
      final String stdout = output.getStdout();
      try {
        final List<JSLinterError> errors = stylelintResultParser.parse(stdout);
        // A null list means the parser did not recognise stdout, so the raw stdout is reported
        // instead, again shortened to its first line.
        if (errors == null) {
          return createFileLevelWarning(stdout, input, commandLine, processHandler, output);
        }

        return JSLinterAnnotationResult.createLinterResult(input, errors, null);
      }
      catch (Exception e) {
        return createFileLevelWarning(e.getMessage(), input, commandLine, processHandler, output);
      }
    }
    catch (ExecutionException e) {
      return createFileLevelWarning(e.getMessage(), input);
    }
  }

  private static void writeFileContentToStdin(@NotNull KillableColoredProcessHandler processHandler,
                                              @NotNull StylelintSessionData sessionData,
                                              @NotNull Charset charset) throws IOException {
    // The content is converted back to the line separators of the file as stored, so stylelint
    // gets the same text as the file on disk rather than the editor's form.
    final String content = FilesMirror.convertLineSeparatorsToFileOriginal(sessionData.getFileToLintContent(), sessionData.getFileToLint());
    final OutputStream stdin = ObjectUtils.assertNotNull(processHandler.getProcessInput());
    try {
      stdin.write(content.getBytes(charset));
      stdin.flush();
    }
    catch (IOException e) {
      // The wrapped message carries the whole content; the warning shows only its first line,
      // while the rest reaches the details view through the stderr appended in runProcess.
      throw new IOException("Failed to write file content to stdin\n\n" + content, e);
    }
    finally {
      // Closed in finally, even after a failed write, so the process is not left waiting for more
      // input.
      stdin.close();
    }
  }

  @NotNull
  private static GeneralCommandLine createCommandLine(@NotNull StylelintSessionData sessionData) {
    // The executable is node and cli.js is its first argument, giving for example: node
    // /p/node_modules/stylelint/dist/cli.js -f json --stdin-filename a.css.
    final String stylelintAbsolutePath = sessionData.getStylelintPackage().getCli().getAbsolutePath();

    // Only the bare name, not the full path, is passed as the stdin file name.
    final String fileName = sessionData.getFileToLint().getName();

    // In unit test mode the system temp directory is used instead of the working directory found
    // by execute.
    final File workDirectory = ApplicationManager.getApplication().isUnitTestMode()
                               ? new File(FileUtil.getTempDirectory())
                               : VfsUtilCore.virtualToIoFile(sessionData.getWorkingDir());
    // runProcess encodes stdin with this charset, so the content is always sent to stylelint as
    // UTF-8.
    return new GeneralCommandLine()
      .withCharset(StandardCharsets.UTF_8)
      .withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE)
      .withWorkDirectory(workDirectory)
      .withExePath(sessionData.getInterpreter().getInterpreterSystemDependentPath())
      .withParameters(ContainerUtil.list(stylelintAbsolutePath, FORMAT_PARAMETER, JSON_FORMAT, STDIN_FILENAME_PARAMETER, fileName));
  }

  @NotNull
  private static ProcessOutput captureOutput(@NotNull BaseOSProcessHandler processHandler) {
    ProcessOutputCatcher catcher = new ProcessOutputCatcher(processHandler);
    // startNotify has to come before run so the catcher receives the process output events that it
    // collects into the ProcessOutput.
    catcher.startNotify();
    catcher.run();
    return catcher.getOutput();
  }

  @NotNull
  private static JSLinterAnnotationResult<StylelintState> createFileLevelWarning(@NotNull String message,
                                                                                 @NotNull JSLinterInput<StylelintState> input) {
    // Short form without a details action, for example "Please specify Stylelint package" becomes
    // the prefix followed by "please specify Stylelint package".
    final String prefix = CssBundle.message("css.stylelint.message.prefix");

    return input.createFileLevelWarningResult(prefix + " " + StringUtil.decapitalize(message));
  }

  @NotNull
  private static JSLinterAnnotationResult<StylelintState> createFileLevelWarning(@NotNull String message,
                                                                                 @NotNull final JSLinterInput<StylelintState> input,
                                                                                 @NotNull GeneralCommandLine commandLine,
                                                                                 @NotNull ProcessHandler processHandler,
                                                                                 @NotNull ProcessOutput output) {
    // The action keeps the command line, handler and full output, so the user can inspect the
    // whole failed run behind the one-line warning.
    final JsqtViewProcessOutputAction detailsAction = new JsqtViewProcessOutputAction(
      "Failed to lint " + input.getVirtualFile().getPath(),
      JavaScriptLanguageIcons.FileTypes.Stylelint,
      commandLine, processHandler, output);

    final String prefix = CssBundle.message("css.stylelint.message.prefix.failed");
    // Only the first line is kept, so "Error: No configuration provided for a.css" followed by a
    // stack trace becomes "no configuration provided for a.css" after trimming and decapitalizing.
    String errorMessage = StringUtil.splitByLines(message)[0];
    errorMessage = StringUtil.trimStart(errorMessage, DEFAULT_ERROR_PREFIX);
    errorMessage = StringUtil.decapitalize(errorMessage);
    return input.createFileLevelWarningResult(prefix + " " + errorMessage, detailsAction);
  }

  private static void logStart(@NotNull StylelintSessionData sessionData, @NotNull GeneralCommandLine commandLine) {
    final String stylelintVersion = sessionData.getStylelintPackage().getVersionStr();
    final String fileToLintPath = sessionData.getFileToLint().getPath();
    LOG.info(String.format("Running stylelint@%s at %s$ %s", stylelintVersion, fileToLintPath, commandLine.getCommandLineString()));
  }

  private static void logEnd(long startTime, int resultSize) {
    // startTime comes from System.nanoTime in stylelint, which getDurationMillis turns into
    // elapsed milliseconds.
    long duration = TimeoutUtil.getDurationMillis(startTime);
    LOG.info(String
               .format(CssBundle.message("css.stylelint.message.prefix") + " done in %d ms, found %d problems", duration, resultSize));
  }
}
