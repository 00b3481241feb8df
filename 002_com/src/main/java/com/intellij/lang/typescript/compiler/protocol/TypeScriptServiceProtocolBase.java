/*
 * Starts a Node-hosted TypeScript service process and waits for it to report that it is ready,
 * plus helpers that resolve the compiler output location. createCommandLine builds "node <entry
 * point> -id=<session>", and createProcessHandler starts that process. It then blocks through
 * waitingReadyNotification until checkReadyCommand sees a stdout line tagged with this session id,
 * the process exits, or 30 seconds pass. mySessionId ties the command line to the expected
 * answers, and myInitializeError collects startup failures for getInitializeError.
 * expandOutputDirectoryMacro and getOutInformation turn the configured out directory into an
 * output file name and a directory.
 */
package com.intellij.lang.typescript.compiler.protocol;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseOSProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.ProjectFileDirMacro;
import com.intellij.ide.macro.ProjectNameMacro;
import com.intellij.ide.macro.ProjectPathMacro;
import com.intellij.ide.macro.UnixSeparatorsMacro;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswerConsumer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceProtocol;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.BaseDataReader;
import com.intellij.util.io.BaseOutputReader;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TypeScriptServiceProtocolBase implements JSLanguageServiceProtocol {
  public static final Logger LOGGER = Logger.getInstance("#com.intellij.lang.javascript.compiler.JSLanguageExternalCompilerImpl");
  public static final int OBJECT_LENGTH = 50 * 1024 * 1024;
  /**
   * Answers are matched only after toSystemCommand prefixes them with the session id.
   */
  protected static final String ANSWER_READY = "ready";
  protected static final String ANSWER_ERROR = "error";
  /**
   * Only these project-level macros are substituted in the out directory; any other $...$ token
   * stays literal.
   */
  protected static final Set<Macro> PROJECT_LEVEL_MACRO = ContainerUtil.newHashSet(new UnixSeparatorsMacro(),
                                                                                 new ProjectFileDirMacro(),
                                                                                 new ProjectNameMacro(),
                                                                                 new ProjectPathMacro());
  public static final String OUT_PARAM = "-out";
  /**
   * The start time in milliseconds is sent to the process as "-id=" and also prefixes every
   * expected answer, so only lines carrying this id are recognised.
   */
  protected final long mySessionId = System.currentTimeMillis();

  protected
  interface ReadyChecker {
    /**
     * Called for each chunk of process output. An implementation sets result to true on success
     * and counts down the latch to end the wait early.
     */
    void check(ProcessEvent event, Key outputType, Ref<Boolean> result, CountDownLatch countDownLatch);
  }

  /**
   * Static, so subclasses can append the flag to any command line they build.
   */
  protected static void setSkipForTSConfig(GeneralCommandLine line) {
    line.addParameter("-skip=true");
  }

  protected final Project myProject;
  protected final TypeScriptCompilerSettings mySettings;
  @Nullable
  protected String myInitializeError;

  /**
   * Fallback consumer that only logs non-null answers at debug level.
   */
  protected JSLanguageServiceAnswerConsumer myDefaultConsumer = new JSLanguageServiceAnswerConsumer() {
    @Override
    public void consume(JSLanguageServiceAnswer message) {
      if (message != null) {
        LOGGER.debug(message.toString());
      }
    }
  };

  public TypeScriptServiceProtocolBase(final Project project, final TypeScriptCompilerSettings settings) {
    myProject = project;
    mySettings = settings;
  }

  @Nullable
  @Override
  public String getInitializeError() {
    return myInitializeError;
  }

  @NotNull
  protected String expandOutputDirectoryMacro() throws Macro.ExecutionCancelledException {
    String outWithExpandedProjectMacro = FileUtil.toSystemIndependentName(mySettings.getOutDirectory());
    DataContext context = SimpleDataContext.getProjectContext(myProject);
    for (Macro macro : PROJECT_LEVEL_MACRO) {
      String macroName = '$' + macro.getName() + '$';
      if (outWithExpandedProjectMacro.contains(macroName)) {
        String expand = macro.expand(context);
        if (expand == null) {
          expand = "";
        }
        outWithExpandedProjectMacro = StringUtil.replace(outWithExpandedProjectMacro, macroName, expand);
      }
    }
    return outWithExpandedProjectMacro;
  }

  protected String getSessionIdParam() {
    return "-id=" + mySessionId;
  }

  @Nullable
  protected GeneralCommandLine createCommandLine() throws Macro.ExecutionCancelledException {
    TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(myProject);
    String interpreter = settings.getNodeInterpreter();
    if (interpreter == null) {
      File file = NodeDetectionUtil.findInterpreterInPath();
      if (file == null) return null;
      interpreter = file.getAbsolutePath();
    }
    if (StringUtil.isEmptyOrSpaces(interpreter)) {
      // The assignment inside the throw records the message, so getInitializeError still reports
      // it after the exception is caught upstream.
      throw new RuntimeException(myInitializeError = "Node interpreter path is empty. Please check the TypeScript settings");
    }
    GeneralCommandLine commandLine = new GeneralCommandLine(interpreter);

    File file = new File(getEntryPointFolder(), getEntryPointFile());
    if (!file.exists()) {
      throw new RuntimeException("Cannot find resource start point: " + file.getAbsolutePath());
    }

    // The service runs with the project base directory as its working directory.
    commandLine.withWorkDirectory(myProject.getBasePath());
    commandLine.addParameter(file.getAbsolutePath());
    commandLine.addParameter(getSessionIdParam());

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Commandline " + commandLine.toString());
    }
    return commandLine;
  }

  protected File getEntryPointFolder() {
    return TypeScriptUtil.getTypeScriptCompilerFolderFile();
  }

  @NotNull
  protected abstract String getEntryPointFile();

  /**
   * The listener is attached before the action runs, so output the process prints right after
   * starting cannot be missed. The wait ends when the checker or process termination releases the
   * latch, or after 30 seconds. On timeout or interruption the current result is returned, which
   * is false unless "ready" was seen. The listener is removed afterwards so later output no longer
   * reaches the checker.
   */
  protected boolean waitingReadyNotification(OSProcessHandler processHandler, ThrowableRunnable<Exception> action,
                                             ReadyChecker checker) throws Exception {
    CountDownLatch countDownLatch = new CountDownLatch(1);
    Ref<Boolean> result = new Ref<Boolean>(false);
    ProcessAdapter listener = new ProcessAdapter() {
      @Override
      public void onTextAvailable(final ProcessEvent event, Key outputType) {
        checker.check(event, outputType, result, countDownLatch);
      }

      @Override
      public void processTerminated(final ProcessEvent event) {
        // Releases the wait as soon as the process dies, so a crashed service fails immediately
        // instead of after the full timeout. The result stays false.
        countDownLatch.countDown();
      }
    };
    processHandler.addProcessListener(listener);
    action.run();

    try {
      LOGGER.debug("Start waiting for ready start");
      countDownLatch.await(30, TimeUnit.SECONDS);
      LOGGER.debug("End waiting for process starting. Result " + result.get());
    }
    catch (InterruptedException e) {
      LOGGER.debug("Process interrupted while waiting ready state");
    }
    processHandler.removeProcessListener(listener);
    return result.get();
  }

  /**
   * Compares only trimmed stdout against the session-tagged answers. With id 42, the line "42
   * ready" succeeds. The line "42 error Bad" stores " Bad", with the leading space kept, and ends
   * the wait while the result stays false. Stderr is only logged.
   */
  protected void checkReadyCommand(ProcessEvent event, Key outputType, Ref<Boolean> result, CountDownLatch countDownLatch) {
    if (outputType == ProcessOutputTypes.STDOUT && !StringUtil.isEmpty(event.getText())) {
      LOGGER.debug("Starting language service output: " + event.getText());
      String text = event.getText().trim();
      if (toSystemCommand(ANSWER_READY).equals(text)) {
        result.set(true);
        countDownLatch.countDown();
      }
      final String prefix = toSystemCommand(ANSWER_ERROR);
      if (text.startsWith(prefix)) {
        LOGGER.debug("Error initialization " + text.substring(prefix.length()));
        myInitializeError = text.substring(prefix.length());
        countDownLatch.countDown();
      }
    } else if (outputType == ProcessOutputTypes.STDERR) {
      LOGGER.debug("Starting language service output error: " + event.getText());
    }
  }

  @Nullable
  protected OSProcessHandler createProcessHandler(GeneralCommandLine line) throws Exception {
    if (line == null) {
      LOGGER.debug("Cannot create command line for typescript compiler");
      return null;
    }
    OSProcessHandler processHandler = new OSProcessHandler(line) {
      @NotNull
      @Override
      protected BaseOutputReader.Options readerOptions() {
        BaseOutputReader.Options blocking = BaseOutputReader.Options.BLOCKING;
        return new BaseOutputReader.Options() {
          @Override
          public BaseDataReader.SleepingPolicy policy() {
            return blocking.policy();
          }

          @Override
          public boolean splitToLines() {
            return blocking.splitToLines();
          }

          @Override
          public boolean sendIncompleteLines() {
            return false;
          }

          @Override
          public boolean withSeparators() {
            return true;
          }
        };
      }
    };
    try {
      // startNotify begins reading the process output. It is passed as the action so that it only
      // runs after the ready listener is registered.
      if (waitingReadyNotification(processHandler, ((BaseOSProcessHandler)processHandler)::startNotify, this::checkReadyCommand)) {
        return processHandler;
      } else {
        // Reached on timeout, on an error answer, or on early exit.
        processHandler.destroyProcess();
        return null;
      }
    } catch (Exception e) {
      // The process is destroyed before the exception is rethrown, so a failed start leaves no
      // running service behind.
      processHandler.destroyProcess();
      throw e;
    }
  }

  /**
   * In embedded-or-detected mode, a TypeScript lib directory found in the project takes priority.
   * Otherwise the configured or default service directory is used. The result always ends with
   * '/'.
   */
  protected String getServicePath() {
    TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(myProject);
    if (settings.getVersionType() == TypeScriptCompilerSettings.TypeScriptCompilerVersionType.EMBEDDED_OR_DETECTED) {
      VirtualFile libDirectory = TypeScriptLanguageServiceUtil.findTypeScriptLibDirectory(myProject);
      if (libDirectory != null) {
        return TypeScriptCompilerSettings.getOSDependTypeScriptServicesPathByDirectory(libDirectory.getCanonicalPath()) + '/';
      }
    }
    return TypeScriptCompilerSettings.getOSDependTypeScriptServicesPathByDirectory(settings.getTypeScriptServiceDirectoryOrDefault()) + '/';
  }

  protected boolean hasMainFile() {
    return mySettings.isUseMainFile() && !StringUtil.isEmpty(mySettings.getMainFilePath());
  }

  protected boolean hasOutputDirectory() {
    return mySettings.isHasOutDirectory() && !StringUtil.isEmpty(mySettings.getOutDirectory());
  }

  /**
   * For example, with session id 42 the command "ready" becomes "42 ready".
   */
  @NotNull
  protected String toSystemCommand(String command) {
    return mySessionId + " " + command;
  }

  @NotNull
  protected Pair<String, String> getOutInformation(boolean hasMainFile) throws Macro.ExecutionCancelledException {
    String outFile = null;
    String outWithExpandedProjectMacro = expandOutputDirectoryMacro();
    if (hasMainFile) {
      int indexOfDot = outWithExpandedProjectMacro.lastIndexOf('.');
      if (indexOfDot > 0) {
        int indexOfSeparator = outWithExpandedProjectMacro.lastIndexOf('/');
        if (indexOfDot > indexOfSeparator) {
          if (indexOfSeparator >= 0) {
            outFile = VfsUtil.extractFileName(outWithExpandedProjectMacro);
            outWithExpandedProjectMacro = VfsUtil.getParentDir(outWithExpandedProjectMacro);
          }
          else {
            outFile = outWithExpandedProjectMacro;
            outWithExpandedProjectMacro = null;
          }
        }
      }
    }

    if (!StringUtil.isEmpty(outWithExpandedProjectMacro)) {
      String path = FileUtil.toSystemDependentName(outWithExpandedProjectMacro);
      return Pair.create(outFile, path);
    }
    else {
      return Pair.create(outFile, null);
    }
  }

  @NotNull
  protected String getProjectPathString() {
    String path = myProject.getBasePath();
    // A project without a base path yields "".
    return FileUtil.toSystemDependentName(StringUtil.notNullize(path));
  }

  protected boolean checkExistsCommandLineOut(String[] parse) {
    // Matches only the exact "-out" token, not forms such as "-out=x".
    for (String s : parse) {
      if (OUT_PARAM.equals(s)) return true;
    }
    return false;
  }
}
