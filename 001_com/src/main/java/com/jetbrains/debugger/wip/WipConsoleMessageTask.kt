package com.jetbrains.debugger.wip

import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.jetbrains.javascript.debugger.ConsoleMessageTask
import org.jetbrains.wip.protocol.console.ConsoleMessageValue
import org.jetbrains.wip.protocol.network.RequestValue

/**
 * Prints a console message of the page as one line: its text, how many times it came in a row if more than once,
 * and where it comes from (the URL of its network request if it has one, else its own URL and line).
 */
internal class WipConsoleMessageTask(private val message: ConsoleMessageValue, private val request: RequestValue?) : ConsoleMessageTask {
  override fun print(console: ConsoleView, repeatCount: Int) {
    val text = StringBuilder(message.text() ?: "")
    if (repeatCount > 0) {
      text.append(" (").append(repeatCount + 1).append(" times)")
    }
    val url = request?.url() ?: message.url
    if (!url.isNullOrEmpty()) {
      text.append(" at ").append(url)
      if (request == null && message.line > 0) {
        text.append(':').append(message.line)
      }
    }
    console.print(text.append('\n').toString(), when (message.level()) {
      "error" -> ConsoleViewContentType.ERROR_OUTPUT
      "warning" -> ConsoleViewContentType.LOG_WARNING_OUTPUT
      else -> ConsoleViewContentType.NORMAL_OUTPUT
    })
  }
}
