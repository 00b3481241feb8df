package com.jetbrains.javascript.debugger.execution

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.AsyncGenericProgramRunner
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.ide.browsers.BrowserFamily
import com.intellij.ide.browsers.BrowserLauncher
import com.intellij.ide.browsers.WebBrowser
import com.intellij.ide.plugins.PluginRegistry
import com.intellij.javascript.debugger.execution.JavaScriptDebugConfiguration
import com.intellij.javascript.debugger.execution.RemoteDebuggingFileFinder
import com.intellij.javascript.debugger.execution.RemoteUrlMappingBean
import com.intellij.javascript.debugger.impl.DebuggableFileFinder
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.util.Url
import com.intellij.util.Urls
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.javascript.debugger.DebuggableFileFinderImpl
import com.jetbrains.javascript.debugger.JavaScriptDebugEngine
import com.jetbrains.javascript.debugger.JavaScriptDebugProcess
import org.jetbrains.debugger.connection.VmConnection
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class JavaScriptDebugRunnerTest {
  companion object {
    @TempDir
    @JvmStatic
    lateinit var projectDir: Path
    private lateinit var project: Project
    private val browsed = ArrayList<String>()
    private val engine = TestEngine()

    @BeforeAll
    @JvmStatic
    fun register() {
      project = ProjectImpl(projectDir)
      PluginRegistry.getInstance().registerService(null, BrowserLauncher::class.java, object : BrowserLauncher() {
        override fun browse(url: String, browser: WebBrowser?, project: Project?) {
          browsed.add("$url in $browser")
        }
      })
      PluginRegistry.getInstance().registerExtension("com.jetbrains.javascript.debugger.engine", engine)
    }
  }

  class TestEngine : JavaScriptDebugEngine() {
    var fileFinder: DebuggableFileFinder? = null
    var url: Url? = null
    override val id = "test-engine"
    override val browserFamily = BrowserFamily.CHROME

    override fun createDebugProcess(session: XDebugSession, browser: WebBrowser, fileFinder: DebuggableFileFinder, initialUrl: Url?): XDebugProcess {
      this.fileFinder = fileFinder
      url = initialUrl
      return object : JavaScriptDebugProcess<VmConnection<*>>(session, fileFinder, VmConnection<Nothing>(), null) {}
    }
  }

  private val runner = ProgramRunner.PROGRAM_RUNNER_EP.extensionList.first { it.runnerId == "JavascriptDebugRunner" } as AsyncGenericProgramRunner<*>

  private fun configuration(uri: String) = JavaScriptDebugConfiguration(project, null, "page").also { it.uri = uri }

  private fun execute(configuration: JavaScriptDebugConfiguration, debug: Boolean) =
    runner.execute(ExecutionEnvironment(if (debug) DefaultDebugExecutor.getDebugExecutorInstance() else DefaultRunExecutor.getRunExecutorInstance(),
                                        runner, configuration, project))

  @Test
  fun `run opens the page in the browser and starts no session`() {
    browsed.clear()
    execute(configuration("http://localhost:8080/index.html"), false)
    assertNull(runner.lastDescriptor.blockingGet(5000))
    assertEquals(listOf("http://localhost:8080/index.html in Chrome"), browsed)
  }

  @Test
  fun `debug launches the browser of the engine and starts a session of its process`() {
    browsed.clear()
    execute(configuration("http://localhost:8080/index.html"), true)
    val descriptor = runner.lastDescriptor.blockingGet(5000)!!
    assertInstanceOf(LanguageConsoleImpl::class.java, descriptor.executionConsole)
    assertEquals(listOf("about:blank in Chrome"), browsed)
    assertEquals("http://localhost:8080/index.html", engine.url!!.toExternalForm())
  }

  @Test
  fun `remote pages find their files through the mappings, local pages by path`() {
    val local = projectDir.resolve("web").also { Files.createDirectories(it) }.resolve("app.js")
    Files.writeString(local, "")
    val remote = configuration("http://localhost:8080/index.html")
    remote.mappings.add(RemoteUrlMappingBean(projectDir.resolve("web").toString(), "http://localhost:8080/static"))
    execute(remote, true)
    runner.lastDescriptor.blockingGet(5000)
    assertInstanceOf(RemoteDebuggingFileFinder::class.java, engine.fileFinder)
    assertEquals(local.toString(), engine.fileFinder!!.findFile(Urls.newFromIdea("http://localhost:8080/static/app.js"))!!.path)

    execute(configuration(projectDir.resolve("web/index.html").toString()), true)
    runner.lastDescriptor.blockingGet(5000)
    assertInstanceOf(DebuggableFileFinderImpl::class.java, engine.fileFinder)
    assertEquals(local.toString(), engine.fileFinder!!.findFile(Urls.newFromIdea(local.toString()))!!.path)
  }

  @Test
  fun `the runner takes run and debug of debug configurations only`() {
    val configuration = configuration("http://localhost/")
    assertTrue(runner.canRun(DefaultRunExecutor.EXECUTOR_ID, configuration))
    assertTrue(runner.canRun(DefaultDebugExecutor.EXECUTOR_ID, configuration))
    assertFalse(runner.canRun("Coverage", configuration))
  }
}
