package com.jetbrains.javascript.debugger

import com.intellij.execution.ui.ConsoleView
import com.intellij.xdebugger.XDebugSession

/**
 * A message that prints itself to a console, with the number of times it was repeated right after itself.
 */
interface ConsoleMessageTask {
  fun print(console: ConsoleView, repeatCount: Int)
}

/**
 * Prints console messages of the debugged program to the session's console.
 */
class ConsolePrinter(private val session: XDebugSession) {
  fun add(message: ConsoleMessageTask, repeatCount: Int) {
    session.consoleView?.let { message.print(it, repeatCount) }
  }

  fun clear() {
    session.consoleView?.clear()
  }
}
