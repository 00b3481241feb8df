/*
 * Runs a JavaScriptDebugConfiguration through the registered JavascriptDebugRunner, with the
 * browser launcher and the browser connection replaced by test services. The fake launcher records
 * each browse call. The fake connection manager gives each connect a fresh WipTransport that
 * answers every command with an empty result. debug waits for the run's descriptor and takes the
 * BrowserChromeDebugProcess from the session in its component's data, so each test reads transport
 * only after debug returns.
 */
package com.jetbrains.debugger.wip

import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.runners.AsyncGenericProgramRunner
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.ide.browsers.BrowserFamily
import com.intellij.ide.browsers.BrowserLauncher
import com.intellij.ide.browsers.WebBrowser
import com.intellij.ide.browsers.WebBrowserManager
import com.intellij.ide.plugins.PluginRegistry
import com.intellij.javascript.debugger.execution.JavaScriptDebugConfiguration
import com.intellij.javascript.debugger.execution.RemoteDebuggingFileFinder
import com.intellij.javascript.debugger.execution.RemoteUrlMappingBean
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.util.Urls
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.browserConnection.BrowserConnectionManager
import com.jetbrains.javascript.debugger.DebuggableFileFinderImpl
import org.jetbrains.wip.WipCommandProcessor
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Debug of a debug configuration through the registered engine, the browser's side of the protocol in process. */
class WipDebugEngineTest {
  companion object {
    @TempDir
    @JvmStatic
    lateinit var projectDir: Path
    private lateinit var project: Project
    /**
     * Shared by all tests, so a test that checks it clears it first.
     */
    private val browsed = ArrayList<String>()
    private lateinit var transport: WipTransport

    @BeforeAll
    @JvmStatic
    fun register() {
      project = ProjectImpl(projectDir)
      PluginRegistry.getInstance().registerService(null, BrowserLauncher::class.java, object : BrowserLauncher() {
        override fun browse(url: String, browser: WebBrowser?, project: Project?) {
          browsed.add("$url in $browser")
        }
      })
      PluginRegistry.getInstance().registerService(null, BrowserConnectionManager::class.java, object : BrowserConnectionManager() {
        override fun connect(browser: WebBrowser): WipCommandProcessor {
          // Replaced on each connect, so a test sees only the transport of the session it started
          // last.
          transport = WipTransport { """"result":{}""" }
          return transport.commandProcessor
        }
      })
    }
  }

  private val runner = ProgramRunner.PROGRAM_RUNNER_EP.extensionList.first { it.runnerId == "JavascriptDebugRunner" } as AsyncGenericProgramRunner<*>

  private fun debug(configuration: JavaScriptDebugConfiguration): BrowserChromeDebugProcess {
    runner.execute(ExecutionEnvironment(DefaultDebugExecutor.getDebugExecutorInstance(), runner, configuration, project))
    // Waits up to 5000 ms for the descriptor. A null descriptor fails the test on the !!.
    val component = runner.lastDescriptor.blockingGet(5000)!!.component as DataProvider
    return (component.getData(XDebugSession.DATA_KEY.name) as XDebugSession).debugProcess as BrowserChromeDebugProcess
  }

  private fun configuration(uri: String) = JavaScriptDebugConfiguration(project, null, "page").also { it.uri = uri }

  @Test
  fun `debug launches the browser and bootstraps its page to the configuration's url`() {
    browsed.clear()
    debug(configuration("http://localhost:8080/index.html"))
    // The browser opens on about:blank. The page reaches the configuration's URL only through the
    // bootstrap's Page.navigate.
    assertEquals(listOf("about:blank in ${WebBrowserManager.getInstance().getFirstBrowser(BrowserFamily.CHROME)}"), browsed)
    // the session posts its own commands (the async stack depth) on the event thread at any moment: only the
    // bootstrap's commands are checked, in their order
    val bootstrap = listOf("Page.enable", "Network.enable", "Console.enable", "Target.setAutoAttach", "Network.setExtraHTTPHeaders", "Page.navigate")
    val methods = transport.methods()
    assertEquals(bootstrap, methods.filter { it in bootstrap })
    assertEquals("http://localhost:8080/index.html", transport.params(methods.indexOf("Page.navigate"))["url"].asString)
  }

  @Test
  fun `remote pages find their files through the mappings, local pages by path`() {
    val local = projectDir.resolve("web").also { Files.createDirectories(it) }.resolve("app.js")
    Files.writeString(local, "")
    val remote = configuration("http://localhost:8080/index.html")
    remote.mappings.add(RemoteUrlMappingBean(projectDir.resolve("web").toString(), "http://localhost:8080/static"))
    val remoteFinder = debug(remote).finder
    assertInstanceOf(RemoteDebuggingFileFinder::class.java, remoteFinder)
    assertEquals(local.toString(), remoteFinder.findFile(Urls.newFromIdea("http://localhost:8080/static/app.js"))!!.path)

    // A plain file path as the URI gives a finder that resolves a file URL by its own path.
    val localFinder = debug(configuration(projectDir.resolve("web/index.html").toString())).finder
    assertInstanceOf(DebuggableFileFinderImpl::class.java, localFinder)
    assertEquals(local.toString(), localFinder.findFile(Urls.newFromIdea(local.toString()))!!.path)
  }
}
