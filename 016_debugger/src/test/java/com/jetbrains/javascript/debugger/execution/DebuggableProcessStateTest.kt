/*
 * Tests DebuggableProcessState on a shell script. A small configuration supplies the program, the
 * input and the environment, and ScriptState passes the input path and the debug port as
 * arguments. A plain run is checked by its console output and a debug run by its exit code. A
 * missing program or input is checked by the exception message.
 */
package com.jetbrains.javascript.debugger.execution

import com.intellij.execution.ExecutionException
import com.intellij.execution.Executor
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.runners.DefaultProgramRunner
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class DebuggableProcessStateTest {
  @TempDir
  lateinit var projectDir: Path
  private lateinit var project: Project

  /**
   * Input and program paths are chosen per test. The working directory is the project base, and
   * only NAME is set because the parent environment is not passed.
   */
  private class Configuration(project: Project, override val inputPath: String?, override val effectiveExePath: String?) :
    RunConfigurationBase(project, null, "script"), DebuggableProcessRunConfiguration {
    override val effectiveWorkingDirectory: String? = project.basePath
    override val envs = mapOf("NAME" to "world")
    override val isPassParentEnvs = false
    override fun getConfigurationEditor() = throw UnsupportedOperationException()
    override fun getState(executor: Executor, environment: ExecutionEnvironment) = null
  }

  /** Runs the input file with the program; the debug port goes to the program as its first argument. */
  private class ScriptState(configuration: Configuration, environment: ExecutionEnvironment) :
    DebuggableProcessState<Configuration>(configuration, environment) {
    override fun configureCommandLine(commandLine: GeneralCommandLine, debugPort: Int) {
      addInputPathArg(commandLine)
      // The script sees the debug port as $1.
      commandLine.addParameters(debugPort.toString())
    }
  }

  @BeforeEach
  fun createScript() {
    // The script prints NAME, its first argument, and HOME or "unset", so the output shows which
    // arguments and environment reached it.
    Files.writeString(projectDir.resolve("hello.sh"), "echo \"hello \$NAME on \$1, home \${HOME:-unset}\"\n")
    project = ProjectImpl(projectDir)
  }

  private fun state(configuration: Configuration, executor: Executor) =
    ScriptState(configuration, ExecutionEnvironment(executor, DefaultProgramRunner(), configuration, project))

  @Test
  fun `a run starts the program on its input with a console, a debug run without one`() {
    // The input path uses the $PROJECT_DIR$ macro, which must resolve for the script to be found.
    val configuration = Configuration(project, "\$PROJECT_DIR\$/hello.sh", "/bin/sh")
    val run = state(configuration, DefaultRunExecutor.getRunExecutorInstance()).execute(DefaultRunExecutor.getRunExecutorInstance(), DefaultProgramRunner())
    run.processHandler.startNotify()
    assertTrue(run.processHandler.waitFor(10000))
    val text = (run.executionConsole as ConsoleViewImpl).text
    // A plain run passes -1 as the port, and HOME is unset because the parent environment is
    // withheld.
    assertTrue(text.contains("hello world on -1, home unset\n"), text)
    assertTrue(text.contains("Process finished with exit code 0"), text)

    // Execute with a port returns a promise of the result; for a debug run that result carries no
    // console.
    val debug = state(configuration, DefaultDebugExecutor.getDebugExecutorInstance()).execute(9229).blockingGet(10000)!!
    assertNull(debug.executionConsole)
    debug.processHandler.startNotify()
    assertTrue(debug.processHandler.waitFor(10000))
    assertEquals(0, debug.processHandler.exitCode)
  }

  @Test
  fun `a program or input path missing stops the run`() {
    val executor = DefaultRunExecutor.getRunExecutorInstance()
    val noProgram = assertThrows(ExecutionException::class.java) {
      state(Configuration(project, "hello.sh", null), executor).execute(executor, DefaultProgramRunner())
    }
    // Each missing setting fails with its own message, thrown by execute before any process
    // starts.
    assertEquals("Program path not specified", noProgram.message)
    val noInput = assertThrows(ExecutionException::class.java) {
      state(Configuration(project, null, "/bin/sh"), executor).execute(executor, DefaultProgramRunner())
    }
    assertEquals("Program input path not specified", noInput.message)
  }
}
