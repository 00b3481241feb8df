/*
 * Drives Flow by launching a separate process for each request rather than talking over one open
 * channel. `connect` starts `flow server` in the project base directory. Each `sendCommand` runs
 * the configured executable with the command name and its arguments and can feed data on stdin. It
 * collects stdout and passes it to the consumer once the collected text parses as JSON. The
 * process handler it returns is the cancellation token that `cancelCommand` destroys, and
 * `dispose` runs `flow stop`. The executable path is read from `FlowSettingsManager` on every
 * call, so a changed setting applies to the next process.
 */
package com.intellij.lang.javascript.flow.protocol;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.ide.macro.Macro;
import com.intellij.lang.javascript.flow.FlowSettings;
import com.intellij.lang.javascript.flow.FlowSettingsManager;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSCommandWithArgument;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswerConsumer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceProtocol;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.CharsetToolkit;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSStandardOutputProtocol implements JSLanguageServiceProtocol {

  public static final Logger LOGGER = Logger.getInstance(FlowJSStandardOutputProtocol.class);

  protected final Project myProject;
  protected final boolean myWithConfig;


  public FlowJSStandardOutputProtocol(Project project, boolean withConfig) {
    myProject = project;
    myWithConfig = withConfig;
  }

  @Nullable
  @Override
  public ProcessHandler connect() throws Exception {
    GeneralCommandLine line = createCommandLine();

    // `createCommandLine` may return null in an overriding class; connecting is then abandoned
    // without starting anything.
    if (line == null) {
      return null;
    }

    line.withWorkDirectory(myProject.getBasePath());

    // With no executable path configured, no server is started and null is returned.
    if (!getServicePath().isEmpty()) {
      line.setExePath(getServicePath());
      line.addParameter("server");

      return createProcessHandler(line);
    }

    return null;
  }

  @Override
  public Object sendCommand(@NotNull JSLanguageServiceCommand command,
                            @NotNull String data,
                            @Nullable JSLanguageServiceAnswerConsumer resultConsumer) throws Exception {


    // Every command sent through this protocol must be a `FlowJSCommandWithArgument`; any other
    // type makes the cast throw a `ClassCastException`.
    FlowJSCommandWithArgument commandWithArgument = (FlowJSCommandWithArgument) command;


    OSProcessHandler handler = write(commandWithArgument, resultConsumer);
    // Stdin is written and then closed so Flow sees the end of its input. `startNotify` comes
    // last, after `write` has attached the stdout listener, so no output is read before the
    // listener exists.
    if (commandWithArgument.getInputStreamData() != null) {
      handler.getProcessInput().write(commandWithArgument.getInputStreamData().getBytes(CharsetToolkit.UTF8_CHARSET));
      handler.getProcessInput().close();
    }
    handler.startNotify();

    return handler;
  }

  @Override
  public void cancelCommand(@Nullable Object cancellationToken) {
    if (cancellationToken != null) {

      // The token is the handler returned by `sendCommand`.
      killProcess(cancellationToken);
    }
  }

  protected void killProcess(@NotNull Object handler) {

    OSProcessHandler myHandler = (OSProcessHandler) handler;
    myHandler.destroyProcess();
  }

  @Nullable
  @Override
  public String getInitializeError() {
    return null;
  }

  public void dispose() {

    // The stop process is only launched and not waited on. A launch failure is logged at debug
    // level and otherwise ignored.
    GeneralCommandLine commandLine = new GeneralCommandLine();


    if (!getServicePath().isEmpty()) {
      commandLine.setExePath(getServicePath());
      commandLine.withWorkDirectory(myProject.getBasePath());
      commandLine.addParameter("stop");

      try {
        commandLine.createProcess();
      }
      catch (ExecutionException e) {
        LOGGER.debug(e.getMessage(), e);
      }
    }
  }

  @Nullable
  protected GeneralCommandLine createCommandLine() throws Macro.ExecutionCancelledException {
    GeneralCommandLine commandLine = new GeneralCommandLine();
    commandLine.withWorkDirectory(myProject.getBasePath());

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Commandline " + commandLine.toString());
    }
    return commandLine;
  }

  protected OSProcessHandler write(@NotNull final FlowJSCommandWithArgument commandWithArgument,
                                   @Nullable final JSLanguageServiceAnswerConsumer resultConsumer) throws Exception {
    GeneralCommandLine line = new GeneralCommandLine();

    if (!getServicePath().isEmpty()) {

      // The command's own working directory is used here, unlike `connect` and `dispose`, which
      // use the project base path.
      line.setExePath(getServicePath());
      line.setWorkDirectory(commandWithArgument.getWorkingDirectory());
      line.addParameter(commandWithArgument.getCommand());
      commandWithArgument.getArguments().forEach(line::addParameter);
      OSProcessHandler handler = createProcessHandler(line);


      // Stdout can arrive in several chunks, so the whole buffer is parsed again after each one.
      // For example, the chunks `{"a":` then `1}` fail and then pass, and the consumer receives
      // `{"a":1}`. If more valid output follows, the consumer may be called again with the longer
      // buffer.
      StringBuilder resultJson = new StringBuilder();
      if (handler != null) {
        handler.addProcessListener(new ProcessAdapter() {
          @Override
          public void onTextAvailable(ProcessEvent event, Key outputType) {

            if (outputType == ProcessOutputTypes.STDOUT) {
              String text = event.getText();
              resultJson.append(text);

              if (resultConsumer != null && verifyJson(resultJson.toString())) {
                resultConsumer.consume(new JSLanguageServiceAnswer(resultJson.toString()));
              }
            }
          }
        });
      }
      return handler;
    }

    return null;
  }

  /**
   * Only a `JsonSyntaxException` yields false; any other exception from the parser propagates to
   * the caller.
   */
  public static boolean verifyJson(@NotNull final String string) {
    try {
      new JsonParser().parse(string);
    }
    catch (JsonSyntaxException e) {
      return false;
    }
    return true;
  }

  @Nullable
  protected OSProcessHandler createProcessHandler(final GeneralCommandLine line) throws Exception {
    if (line == null) {
      LOGGER.debug("Cannot create command line for flow");
      return null;
    }


    return new OSProcessHandler(line);
  }

  /**
   * Looked up fresh on every call rather than cached, so the path always reflects the current
   * settings.
   */
  protected String getServicePath() {
    FlowSettings settings = FlowSettingsManager.getInstance(myProject).getFlowSettings();
    return settings.getFlowExecutablePath();
  }

  @NotNull
  protected String getEntryPointFile() {
    return ".flowconfig";
  }

  /**
   * Resolved against the project base path, the same directory that `connect` and `dispose` run
   * Flow in.
   */
  public File getEntryPointFolder() {

    return new File(myProject.getBasePath());
  }
}
