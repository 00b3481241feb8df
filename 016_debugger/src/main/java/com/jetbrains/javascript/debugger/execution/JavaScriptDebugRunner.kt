/*
 * Starts JavaScript debug configurations, in run or debug mode, by picking a debug engine and a
 * browser. In run mode it only opens the configured URI in the chosen browser and returns an
 * already-resolved promise. In debug mode it waits for the engine's `prepareDebugger` and then
 * returns a starter whose `execute` calls `startSession`. `startSession` picks a file finder from
 * the URL and starts an XDebugger session whose process the engine creates for that browser,
 * finder and URL.
 */
package com.jetbrains.javascript.debugger.execution

import com.intellij.execution.RunProfileStarter
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.AsyncGenericProgramRunner
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.ide.browsers.BrowserLauncher
import com.intellij.ide.browsers.WebBrowser
import com.intellij.ide.browsers.WebBrowserManager
import com.intellij.ide.browsers.actions.findUsingBrowser
import com.intellij.internal.statistic.UsageTrigger
import com.intellij.javascript.debugger.execution.JSDebugConfigUsagesCollector
import com.intellij.javascript.debugger.execution.JavaScriptDebugConfiguration
import com.intellij.javascript.debugger.execution.JavaScriptDebugSettingsEditor
import com.intellij.javascript.debugger.execution.RemoteDebuggingFileFinder
import com.intellij.javascript.debugger.execution.createUrlToLocalMap
import com.intellij.javascript.debugger.impl.DebuggableFileFinder
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.intellij.util.Function
import com.intellij.util.Url
import com.intellij.util.Urls
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugProcessStarter
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.jetbrains.javascript.debugger.DebuggableFileFinderImpl
import com.jetbrains.javascript.debugger.JavaScriptDebugEngine
import com.jetbrains.javascript.debugger.findByBrowserIdOrNameOrEngineId
import com.jetbrains.javascript.debugger.getEngines
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

internal class JavaScriptDebugRunner : AsyncGenericProgramRunner<RunnerSettings>() {
  override fun canRun(executorId: String, profile: RunProfile): Boolean {
    // Accepts only `JavaScriptDebugConfiguration` profiles, and only for the default debug or run
    // executor.
    return profile is JavaScriptDebugConfiguration && (executorId == DefaultDebugExecutor.EXECUTOR_ID || executorId == DefaultRunExecutor.EXECUTOR_ID)
  }
  
  override fun getRunnerId(): String {
    return "JavascriptDebugRunner"
  }

  /**
   * Resolution order: an engine–browser pair found by browser id or name, then an engine found by
   * browser id, name or engine id. Failing both, run mode uses the browser from `findUsingBrowser`
   * with a null engine. Debug mode tries the first browser passing `BROWSER_CONDITION`, and as a
   * last resort the first registered engine.
   */
  private fun findEngineAndBrowser(browserIdOrNameOrEngineId: String?, isRun: Boolean): com.intellij.openapi.util.Pair<out JavaScriptDebugEngine, WebBrowser> {
    val info =
      if (browserIdOrNameOrEngineId == null) null else JavaScriptDebugEngine.findByBrowserIdOrName(browserIdOrNameOrEngineId)
    if (info != null) {
      return info
    }
    
    var debugEngine: JavaScriptDebugEngine? = if (browserIdOrNameOrEngineId == null) null else findByBrowserIdOrNameOrEngineId(browserIdOrNameOrEngineId)
    if (debugEngine == null) {
      if (isRun) {
        // The engine is null in this pair, which the run branch of `prepare` tolerates because it
        // uses only the browser.
        return com.intellij.openapi.util.Pair.create<JavaScriptDebugEngine, WebBrowser>(null, findUsingBrowser())
      }
      
      val defaultBrowser = WebBrowserManager.getInstance().getBrowsers(JavaScriptDebugSettingsEditor.BROWSER_CONDITION).firstOrNull()
      if (defaultBrowser != null) {
        debugEngine = JavaScriptDebugEngine.findByBrowser(defaultBrowser)
        return com.intellij.openapi.util.Pair.create<JavaScriptDebugEngine, WebBrowser>(debugEngine, defaultBrowser)
      }
      
      // `first()` throws `NoSuchElementException` if no engines are registered.
      debugEngine = getEngines().first()
    }
    
    // An engine's own browser wins. Otherwise the first browser of the engine's family is used.
    val browser = debugEngine!!.browser ?: WebBrowserManager.getInstance().getFirstBrowser(debugEngine.browserFamily)
    return com.intellij.openapi.util.Pair.create<JavaScriptDebugEngine, WebBrowser>(debugEngine, browser)
  }
  
  override fun prepare(environment: ExecutionEnvironment, state: RunProfileState): Promise<RunProfileStarter> {
    val configuration = environment.runProfile as JavaScriptDebugConfiguration
    // The usage key joins the executor id and the configuration's statistics key, for example
    // `JSDebugConfig.Debug.<key>`.
    UsageTrigger.trigger(
      "JSDebugConfig." + environment.executor.id + "." + JSDebugConfigUsagesCollector.getStatisticsKey(environment.project, configuration))
    val isRun = environment.executor.id == DefaultRunExecutor.EXECUTOR_ID
    val engineAndBrowser = findEngineAndBrowser(configuration.engineId, isRun)
    if (isRun) {
      // The URI must be non-null here. Run mode just opens it in the chosen browser and starts no
      // debug session.
      BrowserLauncher.getInstance().browse(configuration.uri!!, engineAndBrowser.second, environment.project)
      return Promises.resolvedPromise<RunProfileStarter>()
    }
    
    // The starter ignores its `state` and `executionEnvironment` arguments. It uses the
    // environment and pair captured when `prepare` was called.
    return engineAndBrowser.first.prepareDebugger(environment.project, engineAndBrowser.second).then(Function<Any?, RunProfileStarter> {
      object : RunProfileStarter() {
        override fun execute(state: RunProfileState, executionEnvironment: ExecutionEnvironment): RunContentDescriptor? {
          return startSession(environment.project, environment, engineAndBrowser)
        }
      }
    })
  }
  
  fun startSession(project: Project, environment: ExecutionEnvironment, engineAndBrowser: com.intellij.openapi.util.Pair<out JavaScriptDebugEngine, WebBrowser>): RunContentDescriptor {
    val configuration = environment.runProfile as JavaScriptDebugConfiguration
    // The configuration's URI must be non-null. It fixes both the file-finder choice and the URL
    // handed to the engine's debug process.
    val url: Url = Urls.newFromIdea(configuration.uri!!)
    val defaultFileFinder = DebuggableFileFinderImpl(project, url)
    // non-local URLs are resolved through the configured URL-to-local mappings
    val fileFinder: DebuggableFileFinder = if (url.isInLocalFileSystem) defaultFileFinder else RemoteDebuggingFileFinder(createUrlToLocalMap(configuration.mappings), defaultFileFinder)
    // The session calls `start` back, and the engine then builds the debug process from the
    // resolved browser, file finder and URL.
    val session = XDebuggerManager.getInstance(environment.project).startSession(environment,
        object : XDebugProcessStarter() {
          override fun start(session: XDebugSession): XDebugProcess {
            return engineAndBrowser.first.createDebugProcess(session, engineAndBrowser.second, fileFinder, url)
          }
        })
    // The session's content descriptor is what the run infrastructure shows for this launch.
    return session.runContentDescriptor
  }
}
