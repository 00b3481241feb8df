/*
 * Tests the runner registered as JavascriptDebugRunner with JavaScriptDebugConfiguration. A plain
 * run only opens the page through the browser launcher and yields no descriptor. The runner
 * accepts the run and debug executors and refuses others. A BrowserLauncher registered once for
 * the class records each browse call instead of opening a browser.
 */
package com.jetbrains.javascript.debugger.execution

import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.AsyncGenericProgramRunner
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.ide.browsers.BrowserLauncher
import com.intellij.ide.browsers.WebBrowser
import com.intellij.ide.plugins.PluginRegistry
import com.intellij.javascript.debugger.execution.JavaScriptDebugConfiguration
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class JavaScriptDebugRunnerTest {
  companion object {
    @TempDir
    @JvmStatic
    lateinit var projectDir: Path
    private lateinit var project: Project
    private val browsed = ArrayList<String>()

    @BeforeAll
    @JvmStatic
    fun register() {
      project = ProjectImpl(projectDir)
      PluginRegistry.getInstance().registerService(null, BrowserLauncher::class.java, object : BrowserLauncher() {
        override fun browse(url: String, browser: WebBrowser?, project: Project?) {
          // Records the url and the browser in one string so a test can compare both at once.
          browsed.add("$url in $browser")
        }
      })
    }
  }

  /**
   * The cast to an asynchronous runner gives access to lastDescriptor, whose promise the test
   * awaits.
   */
  private val runner = ProgramRunner.PROGRAM_RUNNER_EP.extensionList.first { it.runnerId == "JavascriptDebugRunner" } as AsyncGenericProgramRunner<*>

  private fun configuration(uri: String) = JavaScriptDebugConfiguration(project, null, "page").also { it.uri = uri }

  private fun run(configuration: JavaScriptDebugConfiguration) =
    runner.execute(ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), runner, configuration, project))

  @Test
  fun `run opens the page in the browser and starts no session`() {
    browsed.clear()
    run(configuration("http://localhost:8080/index.html"))
    // A plain run completes with a null descriptor, so no debug session is started.
    assertNull(runner.lastDescriptor.blockingGet(5000))
    assertEquals(listOf("http://localhost:8080/index.html in Chrome"), browsed)
  }

  @Test
  fun `the runner takes run and debug of debug configurations only`() {
    val configuration = configuration("http://localhost/")
    assertTrue(runner.canRun(DefaultRunExecutor.EXECUTOR_ID, configuration))
    assertTrue(runner.canRun(DefaultDebugExecutor.EXECUTOR_ID, configuration))
    assertFalse(runner.canRun("Coverage", configuration))
  }
}
