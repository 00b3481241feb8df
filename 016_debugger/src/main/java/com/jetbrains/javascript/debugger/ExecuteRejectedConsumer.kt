/*
 * Prints the error of a failed console evaluation into the console as error output.
 */
package com.jetbrains.javascript.debugger

import com.intellij.execution.console.LanguageConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.util.Consumer

/**
 * Prints why the console's input could not be evaluated.
 */
internal class ExecuteRejectedConsumer(private val console: LanguageConsoleView) : Consumer<Throwable> {
  override fun consume(error: Throwable) {
    // With no message, the throwable's string form is printed; the newline ends each error's line.
    console.print((error.message ?: error.toString()) + "\n", ConsoleViewContentType.ERROR_OUTPUT)
  }
}
