/*
 * Checks the grunt before-run step from end to end. The project holds a Gruntfile under web and a
 * grunt-cli package whose bin/grunt script writes its arguments to ran.txt in its working
 * directory. The provider comes from the before-run extension point. A task without settings is
 * checked first, then the same task once a Gruntfile, task names and a CLI path are set.
 */
package com.intellij.lang.javascript.buildTools.grunt.beforeRun;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.DefaultProgramRunner;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunSettings;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmConfigurationType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The before-run step runs a task runner's configuration made from its settings; the task runner's command-line package
 * is one the test makes (its bin/grunt writes what it was asked to run).
 */
class GruntBeforeRunTaskProviderTest {
  @TempDir
  Path dir;

  @Test
  void theStepRunsAGruntConfigurationMadeFromItsSettings() throws Exception {
    Path web = Files.createDirectories(dir.resolve("web"));
    Files.writeString(web.resolve("Gruntfile.js"), "module.exports = function () {};\n");
    Path cli = Files.createDirectories(dir.resolve("grunt-cli/bin"));
    // The script writes to a relative path, so finding ran.txt under web shows the step ran it
    // with the Gruntfile's folder as working directory.
    Files.writeString(cli.resolve("grunt"), "require('fs').writeFileSync('ran.txt', process.argv.slice(2).join(' '));\n");
    Project project = new ProjectImpl(dir);
    // Picks the first registered provider of the grunt class; orElseThrow fails the test when none
    // is registered.
    GruntBeforeRunTaskProvider provider = PluginRegistry.getInstance().<BeforeRunTaskProvider<?>>getExtensions("com.intellij.stepsBeforeRunProvider", project)
      .stream().filter(p -> p instanceof GruntBeforeRunTaskProvider).map(p -> (GruntBeforeRunTaskProvider)p).findFirst().orElseThrow();
    RunConfiguration launched = NpmConfigurationType.getFactory().createTemplateConfiguration(project);
    ExecutionEnvironment environment =
      new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), new DefaultProgramRunner(), launched, project);
    GruntBeforeRunTask task = provider.createTask(launched);

    assertFalse(provider.canExecuteTask(launched, task));
    // The data-context lookup returns null for every key, so the step gets no extra context.
    assertFalse(provider.executeTask(id -> null, launched, environment, task), "a step without a Gruntfile fails");
    assertEquals("Run Grunt task", provider.getDescription(task));

    task.setSettings(GruntRunSettings.builder().setGruntfilePath(web.resolve("Gruntfile.js").toString()).setTasks(List.of("build", "test"))
                       .setGruntCliPackagePath(dir.resolve("grunt-cli").toString()).build());
    // The Gruntfile path is shown relative to the project folder, and each task name is quoted.
    assertEquals("Run Grunt tasks 'build', 'test' of web/Gruntfile.js", provider.getDescription(task));
    assertTrue(provider.canExecuteTask(launched, task));
    assertTrue(provider.executeTask(id -> null, launched, environment, task));
    // Expected: the gruntfile option with the absolute path, then the tasks in the order they were
    // given.
    assertEquals("--gruntfile " + web.resolve("Gruntfile.js") + " build test", Files.readString(web.resolve("ran.txt")));
  }
}
