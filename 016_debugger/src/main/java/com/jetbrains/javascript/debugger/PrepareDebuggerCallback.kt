/*
 * Callback that, whatever value it receives, asks the browser connection manager to launch the
 * stored browser for the stored project.
 */
package com.jetbrains.javascript.debugger

import com.intellij.ide.browsers.WebBrowser
import com.intellij.openapi.project.Project
import com.intellij.util.Function
import com.jetbrains.browserConnection.BrowserConnectionManager

internal class PrepareDebuggerCallback(private val browser: WebBrowser, private val project: Project) : Function<Any?, Unit> {
  override fun `fun`(o: Any?) {
    launchBrowser(o)
  }

  private fun launchBrowser(value: Any?) {
    BrowserConnectionManager.getInstance().launchBrowser(browser, project)
  }
}
