/*
 * Keeps the deployment transfer log in consoles that are created on first use and prints lines
 * stamped with the time into them. getConsole gives one console per project, kept in the project's
 * user data, and a single shared console when the project is null; it is synchronized so two
 * callers cannot each create a console. Both printWithTimestamp overloads can drop normal output
 * based on the project's trace level, then build the line and print it to the console from
 * getConsole.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The transfer log: one console per project (one for the application without a project), lines stamped with the
 * time and the server.
 */
public class FileTransferToolWindow {
  public static final String ID = "File Transfer";
  /**
   * A lambda that returns ID, for code that takes the tool window id through the provider
   * interface.
   */
  public static final DeploymentNotifier.ToolWindowIdProvider ID_PROVIDER = () -> ID;
  private static final Key<ConsoleView> CONSOLE = Key.create("FileTransferToolWindow.console");
  /**
   * Used only when the project is null; it is created on first use and is not registered with any
   * disposer here.
   */
  private static ConsoleView ourApplicationConsole;

  private FileTransferToolWindow() {
  }

  @NotNull
  public static synchronized ConsoleView getConsole(@Nullable Project project) {
    if (project == null) {
      if (ourApplicationConsole == null) ourApplicationConsole = new ConsoleViewImpl(null, true);
      return ourApplicationConsole;
    }
    ConsoleView console = project.getUserData(CONSOLE);
    if (console == null) {
      console = new ConsoleViewImpl(project, true);
      project.putUserData(CONSOLE, console);
      // The console is disposed when the project is, and the user data entry makes later calls
      // return the same console.
      Disposer.register(project, console);
    }
    return console;
  }

  public static void printWithTimestamp(@Nullable Project project, @Nullable WebServerConfig server, @NotNull String message,
                                        @NotNull ConsoleViewContentType contentType) {
    // The short form uses TraceLevel.ERRORS as the message level.
    printWithTimestamp(project, server, message, contentType, PublishConfig.TraceLevel.ERRORS);
  }

  /** Prints when the project's log level shows messages of the given level. */
  public static void printWithTimestamp(@Nullable Project project, @Nullable WebServerConfig server, @NotNull String message,
                                        @NotNull ConsoleViewContentType contentType, @NotNull PublishConfig.TraceLevel level) {
    // A null, default or disposed project skips the level check, so the message is always printed.
    if (project != null && !project.isDefault() && !project.isDisposed()) {
      PublishConfig config = PublishConfig.getInstance(project);
      // Only NORMAL_OUTPUT is filtered, so other content types print at any level; a normal
      // message is dropped when its level is declared after the configured trace level.
      if (config != null && level.ordinal() > config.getTraceLevel().ordinal() && contentType == ConsoleViewContentType.NORMAL_OUTPUT) {
        return;
      }
    }
    String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
    // Example: at 14:03:07 on server "prod" with message "Uploaded" the line is "[14:03:07] [prod]
    // Uploaded" plus a newline; with no server the bracketed server part is left out.
    String line = "[" + time + "]" + (server == null ? "" : " [" + server.getName() + "]") + " " + message + "\n";
    getConsole(project).print(line, contentType);
  }
}
