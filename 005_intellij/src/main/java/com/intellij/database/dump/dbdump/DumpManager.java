package com.intellij.database.dump.dbdump;

import com.intellij.database.access.DbCredentialManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Runs a dump program over the selected elements of a data source into a file: the program with the connection's
 * host, port and user, the file option, then the arguments that name what to dump; the password goes in the
 * program's environment variable.
 */
public class DumpManager implements Disposable {
  private final DbDataSource myDataSource;
  private final Collection<DbElement> myElements;
  private final Project myProject;
  private final DumpConfiguration myConfiguration;
  private String myExecutable;
  private String myArguments;
  private String myOutputFile;

  public DumpManager(@NotNull DbDataSource dataSource, @NotNull Collection<DbElement> elements, @NotNull Project project,
                     @NotNull DumpConfiguration configuration) {
    myDataSource = dataSource;
    myElements = elements;
    myProject = project;
    myConfiguration = configuration;
    myExecutable = findExecutable(configuration);
    myArguments = configuration.sanitizeArguments(elements, "");
    String name = elements.size() == 1 ? DbDumpUtil.getNameOfElement(elements.iterator().next()) : DbDumpUtil.getDatabaseName(dataSource);
    myOutputFile = new File(project.getBasePath(), (name == null ? dataSource.getName() : name) + ".sql").getPath();
  }

  /** The program in the configuration's search path, else its bare name. */
  @NotNull
  private static String findExecutable(@NotNull DumpConfiguration configuration) {
    String path = configuration.getDefaultSearchPath();
    File file = path == null ? null : new File(path, configuration.getName());
    return file != null && file.canExecute() ? file.getPath() : configuration.getName();
  }

  @NotNull
  public Collection<DbElement> getElements() {
    return myElements;
  }

  @NotNull
  public String getExecutable() {
    return myExecutable;
  }

  public void setExecutable(@NotNull String executable) {
    myExecutable = executable;
  }

  @NotNull
  public String getArguments() {
    return myArguments;
  }

  public void setArguments(@NotNull String arguments) {
    myArguments = arguments;
  }

  @NotNull
  public String getOutputFile() {
    return myOutputFile;
  }

  public void setOutputFile(@NotNull String outputFile) {
    myOutputFile = outputFile;
  }

  /** The connection's values: the host and port of the URL and the user of the data source. */
  @NotNull
  DumpConfiguration.Parameters getParameters() {
    LocalDataSource local = (LocalDataSource)myDataSource.getDelegate();
    DatabaseDriver driver = local.getDatabaseDriver();
    Pair<String, String> hostPort = driver == null ? null : JdbcUrlParserUtil.extractHostPort(driver.getJDBCUrlParsers(), local.getUrl(), Ref.create());
    return new DumpConfiguration.Parameters(local.getUsername(), hostPort == null ? null : hostPort.first,
                                            hostPort == null ? null : hostPort.second, null, null, null);
  }

  /** The words of the command line, the password left out. */
  @NotNull
  public List<String> getCommandLine() {
    List<String> words = new ArrayList<>();
    for (DumpCommandLineLexeme lexeme : DumpCommandLineLexeme.lex(myConfiguration.getCommand(myExecutable, getParameters()))) words.add(lexeme.text);
    words.add(myConfiguration.getFileArgs()[1] + "=" + myOutputFile);
    for (DumpCommandLineLexeme lexeme : DumpCommandLineLexeme.lex(myArguments)) words.add(lexeme.text);
    return words;
  }

  /** Runs the program and waits for it. */
  @NotNull
  public ProcessOutput runDump() throws ExecutionException {
    GeneralCommandLine commandLine = new GeneralCommandLine(getCommandLine());
    String password = new DbCredentialManager().getPasswordAsString((LocalDataSource)myDataSource.getDelegate(), null);
    if (password != null) commandLine.withEnvironment(myConfiguration.getEnvironmentVariableName(), password);
    return new CapturingProcessHandler(commandLine).runProcess();
  }

  /** Runs the dump in a background task and tells the user where it went or why it failed. */
  public void dump() {
    new Task.Backgroundable(myProject, "Dumping " + myDataSource.getName() + " with " + myConfiguration.getName(), true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        indicator.setText(String.join(" ", getCommandLine()));
        String title = myConfiguration.getName() + " of " + myDataSource.getName();
        try {
          ProcessOutput output = runDump();
          if (output.getExitCode() == 0) {
            DataSourceUiUtil.showNotification(myProject, title + " done", "Written to " + myOutputFile, false);
          }
          else {
            DataSourceUiUtil.showNotification(myProject, title + " failed (exit code " + output.getExitCode() + ")", output.getStderr().trim(), true);
          }
        }
        catch (ExecutionException e) {
          DataSourceUiUtil.showNotification(myProject, title + " failed", String.valueOf(e.getMessage()), true);
        }
      }
    }.queue();
  }

  @Override
  public void dispose() {
  }
}
