/*
 * Tests the run configuration end to end on a small sample project that is copied to a temporary
 * directory and compiled once for all tests. Configurations are built through the registered
 * configuration type and bound to the sample module. The tests cover a launch in a separate JVM,
 * the command line built from the parameters, checkConfiguration messages, XML writing and
 * reading, and committing an override that is still being edited. compileSample must run before
 * any test, since every test uses ourProject.
 */
package com.intellij.spring.boot.run;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.DefaultProgramRunner;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.spring.boot.run.editor.SpringBootApplicationRunConfigurationEditor;
import org.jdom.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.tools.ToolProvider;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

class SpringBootApplicationRunConfigurationTest {
  /**
   * Static so that JUnit creates the directory once for the BeforeAll method; every test shares
   * it.
   */
  @TempDir
  static Path ourProjectDir;
  private static Project ourProject;

  /** Copies the sample project and compiles its classes into its module output, as a build would. */
  @BeforeAll
  static void compileSample() throws Exception {
    Path sample = Paths.get(SpringBootApplicationRunConfigurationTest.class.getResource("/sample").toURI());
    List<String> sources = new ArrayList<>();
    try (Stream<Path> files = Files.walk(sample)) {
      // Casting the stream's iterator method to Iterable allows a plain for loop, so the
      // IOException from copying can propagate, which a forEach lambda could not throw.
      for (Path file : (Iterable<Path>)files::iterator) {
        // Resolving the relative part as a string works even when the resource path and the
        // temporary directory belong to different file systems.
        Path target = ourProjectDir.resolve(sample.relativize(file).toString());
        // Files.walk yields each directory before its contents, so the directories exist before
        // files are copied into them.
        if (Files.isDirectory(file)) Files.createDirectories(target);
        else Files.copy(file, target);
        if (target.toString().endsWith(".java")) sources.add(target.toString());
      }
    }
    // Classes go to out, the directory that the classpath test later expects on the classpath.
    List<String> arguments = new ArrayList<>(List.of("-d", ourProjectDir.resolve("out").toString()));
    arguments.addAll(sources);
    // A compiler exit code of 0 means the sources compiled without errors.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, arguments.toArray(new String[0])));
    ourProject = new ProjectImpl(ourProjectDir);
  }

  private static SpringBootApplicationRunConfiguration create(String mainClass) {
    // Finds the type among the registered extensions by its ID; the type adds a single factory, so
    // index 0 is that factory.
    ConfigurationType type = ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(t -> t.getId().equals(SpringBootApplicationConfigurationType.ID)).findFirst().orElseThrow();
    SpringBootApplicationRunConfiguration configuration =
      (SpringBootApplicationRunConfiguration)type.getConfigurationFactories()[0].createTemplateConfiguration(ourProject);
    // Binds the sample module; checkConfiguration then looks classes up in module sample, as its
    // messages show.
    configuration.setModule(ModuleManager.getInstance(ourProject).findModuleByName("sample"));
    configuration.setSpringBootMainClass(mainClass);
    return configuration;
  }

  @Test
  void theStartRunsTheStoredConfigurationInAJvm() throws Exception {
    // Runs the IDE main class in a fresh JVM with the test classpath and asks it to run the
    // configuration named Sample from the copied project. Standard error is merged so that a
    // failed assertion shows all the output.
    Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                                         System.getProperty("java.class.path"), "com.intellij.idea.Main", "run", "Sample",
                                         ourProjectDir.toString()).redirectErrorStream(true).start();
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, process.waitFor(), output);
    // The expected order is program arguments, the debug switch, the active-profiles switch, then
    // the enabled overrides, followed by the property and environment values that the sample
    // prints.
    assertTrue(output.contains("arg: first\narg: second arg\narg: --debug\narg: --spring.profiles.active=dev,local\n" +
                               "arg: --server.port=8081\narg: --flag\nspring.output.ansi.enabled: always\nsample.vm: yes\n" +
                               "SAMPLE_ENV: from-configuration\n"), output);
    assertFalse(output.contains("skipped"), output);
  }

  @Test
  void springSwitchesFollowTheProgramParameters() throws Exception {
    SpringBootApplicationRunConfiguration configuration = create("sample.SampleApplication");
    configuration.setProgramParameters("a");
    configuration.setHideBanner(true);
    configuration.setAdditionalParameters(List.of(new SpringBootAdditionalParameter(true, "x", "1"),
                                                  new SpringBootAdditionalParameter(false, "y", "2")));
    Executor executor = DefaultRunExecutor.getRunExecutorInstance();
    SpringBootCommandLineState state = (SpringBootCommandLineState)configuration.getState(
      executor, new ExecutionEnvironment(executor, new DefaultProgramRunner(), configuration, ourProject));
    // Program parameters come first, then the banner switch, then the enabled overrides as
    // --name=value; the disabled y=2 is left out.
    assertEquals(List.of("a", "--spring.main.show_banner=false", "--x=1"), state.getJavaParameters().getProgramParametersList().getList());
    assertEquals("sample.SampleApplication", state.getJavaParameters().getMainClass());
    assertTrue(state.getJavaParameters().getClassPath().contains(ourProjectDir.resolve("out").toString()));
  }

  @Test
  void checkReportsMissingUnknownAndNonApplicationClasses() throws Exception {
    // An empty class name, an unknown class and a class without the annotation are errors; only
    // the bad override name further down is a warning.
    RuntimeConfigurationException missing = assertThrows(RuntimeConfigurationError.class, () -> create("").checkConfiguration());
    assertEquals("No Spring Boot application class specified", missing.getMessage());
    RuntimeConfigurationException unknown = assertThrows(RuntimeConfigurationError.class, () -> create("sample.Missing").checkConfiguration());
    assertEquals("Class 'sample.Missing' not found in module sample", unknown.getMessage());
    RuntimeConfigurationException plain = assertThrows(RuntimeConfigurationException.class, () -> create("sample.PlainMain").checkConfiguration());
    assertEquals("Not a valid Spring Boot application class", plain.getMessage());
    // RuntimeConfigurationWarning extends RuntimeConfigurationException, so this check confirms
    // that the plain class failed as an error and not as a warning.
    assertFalse(plain instanceof RuntimeConfigurationWarning);

    SpringBootApplicationRunConfiguration valid = create("sample.SampleApplication");
    valid.checkConfiguration();
    // Row 1 has an empty value, which passes; row 2 has a blank name, which is reported with its
    // one-based row number.
    valid.setAdditionalParameters(List.of(new SpringBootAdditionalParameter(true, "a", ""), new SpringBootAdditionalParameter(true, " ", "v")));
    RuntimeConfigurationException blank = assertThrows(RuntimeConfigurationWarning.class, valid::checkConfiguration);
    assertEquals("Invalid override parameter name in row 2", blank.getMessage());
  }

  @Test
  void settingsSurviveWritingAndReading() throws Exception {
    Element defaults = new Element("configuration");
    create("").writeExternal(defaults);
    // A configuration left at its defaults writes no option children.
    assertTrue(defaults.getChildren("option").isEmpty(), "defaults are left out");

    SpringBootApplicationRunConfiguration written = create("sample.SampleApplication");
    written.setDebugMode(true);
    written.setHideBanner(true);
    written.setActiveProfiles("dev");
    written.setVMParameters("-Xmx64m");
    written.setProgramParameters("p");
    written.setWorkingDirectory(ourProjectDir.toString());
    written.setAlternativeJrePathEnabled(true);
    written.setAlternativeJrePath("/jre");
    written.setPassParentEnvs(false);
    written.setEnvs(Map.of("K", "V"));
    written.setAdditionalParameters(List.of(new SpringBootAdditionalParameter(false, "n", "v")));
    Element element = new Element("configuration");
    written.writeExternal(element);

    SpringBootApplicationRunConfiguration read = create("");
    // Clearing the module means the last assertion proves the module was read from the element.
    read.setModule(null);
    read.readExternal(element);
    assertEquals("sample.SampleApplication", read.getSpringBootMainClass());
    assertTrue(read.isDebugMode() && read.isHideBanner() && read.isAlternativeJrePathEnabled() && !read.isPassParentEnvs());
    assertEquals("dev", read.getActiveProfiles());
    assertEquals("-Xmx64m", read.getVMParameters());
    assertEquals("p", read.getProgramParameters());
    assertEquals(ourProjectDir.toString(), read.getWorkingDirectory());
    assertEquals("/jre", read.getAlternativeJrePath());
    assertEquals(Map.of("K", "V"), read.getEnvs());
    // Relies on SpringBootAdditionalParameter.equals, which also compares the enabled switch, so
    // the disabled state must survive the round trip.
    assertEquals(written.getAdditionalParameters(), read.getAdditionalParameters());
    assertEquals("sample", read.getModule().getName());
  }

  @Test
  void anOverrideValueStillBeingTypedIsApplied() throws Exception {
    SpringBootApplicationRunConfiguration configuration = create("sample.SampleApplication");
    configuration.setAdditionalParameters(List.of(new SpringBootAdditionalParameter(true, "server.port", "8080")));
    SpringBootApplicationRunConfigurationEditor editor = new SpringBootApplicationRunConfigurationEditor(ourProject);
    // getComponent builds the editor and so creates the table that applyTo later needs in order to
    // stop editing.
    JTable table = findTable(editor.getComponent());
    editor.resetFrom(configuration);
    // Starts editing the value cell and types into its editor without committing, so the model
    // still holds 8080.
    assertTrue(table.editCellAt(0, 2));
    ((JTextField)table.getEditorComponent()).setText("8081");
    editor.applyTo(configuration);
    // applyTo must commit the pending edit for 8081 to be stored.
    assertEquals(List.of(new SpringBootAdditionalParameter(true, "server.port", "8081")), configuration.getAdditionalParameters());
  }

  /**
   * Searches nested containers depth-first for the first JTable and returns null when there is
   * none.
   */
  private static JTable findTable(Container container) {
    for (Component component : container.getComponents()) {
      JTable table = component instanceof JTable ? (JTable)component : component instanceof Container ? findTable((Container)component) : null;
      if (table != null) return table;
    }
    return null;
  }
}
