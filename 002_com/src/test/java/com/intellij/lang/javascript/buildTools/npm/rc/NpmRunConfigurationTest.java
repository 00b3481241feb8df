/*
 * Runs npm run configurations against a project that is written once into a temporary folder. It
 * holds a package.json with greet and fail scripts, the two node scripts, and a workspace file
 * that stores a configuration named Greet. greet.js prints its arguments and the GREETING
 * variable, and fail.js prints "failing" and exits with 3, so the output and exit codes show which
 * scripts ran. Configurations are built through create and scripts. The tests cover launching the
 * stored configuration from a separate JVM, the configuration checks, running several scripts, and
 * saving settings to XML and reading them back.
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.runners.DefaultProgramRunner;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Key;
import org.jdom.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class NpmRunConfigurationTest {
  /**
   * Static, so JUnit creates the folder once for the class, before writeProject runs, and every
   * test shares it.
   */
  @TempDir
  static Path ourProjectDir;
  private static Project ourProject;

  @BeforeAll
  static void writeProject() throws Exception {
    Files.writeString(ourProjectDir.resolve("package.json"),
                      "{\"name\": \"demo\", \"version\": \"1.0.0\", \"scripts\": {\"greet\": \"node greet.js\", \"fail\": \"node fail.js\"}}");
    Files.writeString(ourProjectDir.resolve("greet.js"),
                      "console.log('hello ' + process.argv.slice(2).join(' ') + ' from ' + process.env.GREETING);\n");
    Files.writeString(ourProjectDir.resolve("fail.js"), "console.log('failing'); process.exit(3);\n");
    Files.createDirectories(ourProjectDir.resolve(".idea"));
    // The stored configuration runs greet with the arguments "to you", the project's interpreter
    // and GREETING set. The launch test expects these to produce "hello to you from the
    // configuration".
    Files.writeString(ourProjectDir.resolve(".idea/workspace.xml"), """
      <project version="4">
        <component name="RunManager">
          <configuration name="Greet" type="js.build_tools.npm" factoryName="npm">
            <package-json value="$PROJECT_DIR$/package.json"/>
            <command value="run-script"/>
            <scripts><script value="greet"/></scripts>
            <arguments value="to you"/>
            <node-interpreter value="project"/>
            <envs><env name="GREETING" value="the configuration"/></envs>
          </configuration>
        </component>
      </project>
      """);
    ourProject = new ProjectImpl(ourProjectDir);
  }

  private static NpmRunConfiguration create(NpmRunSettings settings) {
    // Finds the npm type among the registered configuration types by its id and starts from the
    // first factory's template, so each call gives a fresh configuration carrying only the given
    // settings.
    ConfigurationType type = ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(t -> t.getId().equals(NpmConfigurationType.ID)).findFirst().orElseThrow();
    NpmRunConfiguration configuration = (NpmRunConfiguration)type.getConfigurationFactories()[0].createTemplateConfiguration(ourProject);
    configuration.setRunSettings(settings);
    return configuration;
  }

  /**
   * A builder already pointing at the project's package.json, with the given script names; with no
   * names the list is empty.
   */
  private static NpmRunSettings.Builder scripts(String... names) {
    return NpmRunSettings.builder().setPackageJsonPath(ourProjectDir.resolve("package.json").toString()).setScriptNames(List.of(names));
  }

  @Test
  void theStartRunsTheStoredConfiguration() throws Exception {
    // Starts a separate JVM on the same class path with the run command, the configuration name
    // and the project folder. Standard error is merged into standard output, so any failure output
    // lands in the assertion messages.
    Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                                         System.getProperty("java.class.path"), "com.intellij.idea.Main", "run", "Greet",
                                         ourProjectDir.toString()).redirectErrorStream(true).start();
    // Reading all the output before waitFor keeps the child process from blocking on a full pipe.
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, process.waitFor(), output);
    assertTrue(output.contains("hello to you from the configuration\n"), output);
    assertTrue(output.contains("Process finished with exit code 0"), output);
  }

  @Test
  void checkRejectsAMissingPackageJsonAndARunWithoutScripts() throws Exception {
    RuntimeConfigurationError none = assertThrows(RuntimeConfigurationError.class, () -> create(NpmRunSettings.builder().build()).checkConfiguration());
    assertEquals("Please specify package.json", none.getMessage());
    RuntimeConfigurationError missing = assertThrows(RuntimeConfigurationError.class, () -> create(
      NpmRunSettings.builder().setPackageJsonPath(ourProjectDir.resolve("missing/package.json").toString()).build()).checkConfiguration());
    assertEquals("Please specify package.json correctly", missing.getMessage());
    RuntimeConfigurationError folder = assertThrows(RuntimeConfigurationError.class, () -> create(
      NpmRunSettings.builder().setPackageJsonPath(ourProjectDir.toString()).build()).checkConfiguration());
    // A path to a folder counts as a wrong package.json and gets the same message as a missing
    // file.
    assertEquals("Please specify package.json correctly", folder.getMessage());
    RuntimeConfigurationError noScript = assertThrows(RuntimeConfigurationError.class, () -> create(scripts().build()).checkConfiguration());
    assertEquals("Please specify npm scripts to run", noScript.getMessage());
    RuntimeConfigurationError noNode = assertThrows(RuntimeConfigurationError.class, () -> create(
      scripts("greet").setInterpreterRef(NodeJsInterpreterRef.create(ourProjectDir.resolve("no/node").toString())).build()).checkConfiguration());
    assertEquals("Please specify Node.js interpreter correctly", noNode.getMessage());

    create(scripts("greet").build()).checkConfiguration();
    // The last two checks pass: a run with a script, and install, which needs no script names.
    create(scripts().setCommand(NpmCommand.INSTALL).build()).checkConfiguration();
  }

  @Test
  void scriptsRunOneAfterAnotherUntilOneFails() throws Exception {
    NpmRunConfiguration configuration = create(scripts("greet", "fail", "greet").setArguments("twice")
                                                 .setEnvData(EnvironmentVariablesData.create(Map.of("GREETING", "me"), true)).build());
    Executor executor = DefaultRunExecutor.getRunExecutorInstance();
    DefaultProgramRunner runner = new DefaultProgramRunner();
    ExecutionResult result = configuration.getState(executor, new ExecutionEnvironment(executor, runner, configuration, ourProject))
      .execute(executor, runner);
    ProcessHandler handler = result.getProcessHandler();
    StringBuilder output = new StringBuilder();
    // The listener is added before startNotify so that no early output is missed; only standard
    // output is collected.
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) output.append(event.getText());
      }
    });
    handler.startNotify();
    assertTrue(handler.waitFor(120_000), output.toString());

    // The exit code 3 comes from fail.js, so the run stops at the failing script.
    assertEquals(3, handler.getExitCode(), output.toString());
    // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
    // counts the matches even when the text ends with one. Exactly one match means the third
    // script, a second greet, never ran.
    assertEquals(1, output.toString().split("hello twice from me", -1).length - 1, output.toString());
    assertTrue(output.toString().contains("failing"), output.toString());
  }

  @Test
  void settingsSurviveWritingAndReading() throws Exception {
    NpmRunSettings settings = scripts("greet", "a script").setArguments("--x \"y z\"").setNodeOptions("--max-old-space-size=100")
      .setInterpreterRef(NodeJsInterpreterRef.create("/opt/node/bin/node"))
      .setEnvData(EnvironmentVariablesData.create(Map.of("A", "1"), false)).build();
    // The settings are written into a bare configuration element and read into a configuration
    // created with empty settings. Equality then shows that every field round-trips, including the
    // quoted argument and the environment.
    Element element = new Element("configuration");
    create(settings).writeExternal(element);
    NpmRunConfiguration read = create(NpmRunSettings.builder().build());
    read.readExternal(element);
    assertEquals(settings, read.getRunSettings());
  }
}
