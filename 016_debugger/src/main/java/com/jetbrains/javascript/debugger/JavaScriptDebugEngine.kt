package com.jetbrains.javascript.debugger

import com.intellij.ide.browsers.BrowserFamily
import com.intellij.ide.browsers.WebBrowser
import com.intellij.ide.browsers.WebBrowserManager
import com.intellij.javascript.debugger.impl.DebuggableFileFinder
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.intellij.util.Url
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * Debugs scripts in the browsers of one family; engines are registered through the extension point.
 */
abstract class JavaScriptDebugEngine {
  companion object {
    val EP_NAME: ExtensionPointName<JavaScriptDebugEngine> = ExtensionPointName.create("com.jetbrains.javascript.debugger.engine")

    /**
     * The browser with this id or name, and the engine of its family; null if either is missing.
     */
    fun findByBrowserIdOrName(browserIdOrName: String): Pair<out JavaScriptDebugEngine, WebBrowser>? {
      val browser = WebBrowserManager.getInstance().findBrowserById(browserIdOrName) ?: return null
      val engine = findByBrowser(browser) ?: return null
      return Pair.create(engine, browser)
    }

    fun findByBrowser(browser: WebBrowser): JavaScriptDebugEngine? = getEngines().firstOrNull { it.browserFamily == browser.family }
  }

  abstract val id: String

  abstract val browserFamily: BrowserFamily

  /**
   * The browser this engine is bound to, or null to use the first browser of its family.
   */
  open val browser: WebBrowser?
    get() = null

  /**
   * Launches the browser; the debug session starts once this is done.
   */
  open fun prepareDebugger(project: Project, browser: WebBrowser): Promise<*> {
    return Promises.resolvedPromise<Any?>(null).then(PrepareDebuggerCallback(browser, project))
  }

  abstract fun createDebugProcess(session: XDebugSession, browser: WebBrowser, fileFinder: DebuggableFileFinder, initialUrl: Url?): XDebugProcess
}

fun getEngines(): List<JavaScriptDebugEngine> = JavaScriptDebugEngine.EP_NAME.extensionList

/**
 * The engine of the browser with this id or name, else the engine with this id.
 */
fun findByBrowserIdOrNameOrEngineId(browserIdOrNameOrEngineId: String): JavaScriptDebugEngine? {
  return JavaScriptDebugEngine.findByBrowserIdOrName(browserIdOrNameOrEngineId)?.first ?: getEngines().firstOrNull { it.id == browserIdOrNameOrEngineId }
}
