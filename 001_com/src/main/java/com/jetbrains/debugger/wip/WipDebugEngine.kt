package com.jetbrains.debugger.wip

import com.intellij.ide.browsers.BrowserFamily
import com.intellij.ide.browsers.WebBrowser
import com.intellij.javascript.debugger.impl.DebuggableFileFinder
import com.intellij.util.Url
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.browserConnection.BrowserConnectionManager
import com.jetbrains.javascript.debugger.JavaScriptDebugEngine
import org.jetbrains.debugger.connection.VmConnection
import org.jetbrains.wip.WipVm

/**
 * Debugs pages in the browsers that speak the browser protocol: the session's VM is the page of the launched browser,
 * bootstrapped to the initial URL.
 */
internal class WipDebugEngine : JavaScriptDebugEngine() {
  override val id = "wip"

  override val browserFamily = BrowserFamily.CHROME

  override fun createDebugProcess(session: XDebugSession, browser: WebBrowser, fileFinder: DebuggableFileFinder, initialUrl: Url?): XDebugProcess {
    val connection = VmConnection<WipVm>()
    val process = BrowserChromeDebugProcess(session, fileFinder, connection)
    val vm = WipVm(BrowserConnectionManager.getInstance().connect(browser), connection.debugEventDispatcher)
    connection.opened(vm)
    initialUrl?.let { WipVmBootstrap(vm).init(it) }
    return process
  }
}
