/*
 * Sets the console's evaluation context. While the session is suspended it is the given position,
 * otherwise null. The value is stored on the console's file under CONTEXT_POSITION, where other
 * code reads it.
 */
package com.jetbrains.javascript.debugger

import com.intellij.execution.console.LanguageConsoleView
import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.Key
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XSourcePosition

/**
 * Makes the session's current position the context of the console's input while the session is suspended; none
 * otherwise.
 */
internal class UpdateConsoleContextComputable(private val session: XDebugSession,
                                              private val consoleView: LanguageConsoleView,
                                              private val position: XSourcePosition?) : Computable<XSourcePosition?> {
  companion object {
    val CONTEXT_POSITION = Key.create<XSourcePosition>("JS_DEBUG_CONSOLE_CONTEXT_POSITION")
  }

  override fun compute(): XSourcePosition? {
    // After a resume the suspend context is null, so the stored position is cleared rather than
    // left behind.
    val context = if (session.suspendContext == null) null else position
    consoleView.file.putUserData(CONTEXT_POSITION, context)
    return context
  }
}
