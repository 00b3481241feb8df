package com.jetbrains.javascript.debugger

import com.intellij.execution.console.LanguageConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.util.Consumer
import com.intellij.xdebugger.XDebugSession
import org.jetbrains.debugger.EvaluateResult
import org.jetbrains.debugger.frame.CallFrameView

/**
 * Prints the value the console's input evaluated to, coloured by its type, or as an error if it was thrown. An input
 * that declared a variable makes the variables of the scope it ran in load again; one run in a frame may have changed
 * what the session's views show.
 */
internal class ExecuteConsumer(private val handler: JavaScriptDebuggerConsoleExecuteActionHandler,
                               private val console: LanguageConsoleView,
                               debugProcess: JavaScriptDebugProcess<*>,
                               text: String,
                               private val variableWillBeAdded: Boolean,
                               private val callFrame: CallFrameView?,
                               private val session: XDebugSession) : Consumer<EvaluateResult> {
  override fun consume(result: EvaluateResult) {
    val value = result.value
    val valueString = value.valueString ?: backendTypeNameToPsiTypeName(value) ?: ""
    if (result.wasThrown) {
      console.print("Uncaught $valueString\n", ConsoleViewContentType.ERROR_OUTPUT)
    }
    else {
      console.print(valueString + "\n", ConsoleViewContentType.getConsoleViewType(JavaScriptDebuggerConsoleExecuteActionHandler.getValueKey(value)))
    }

    if (variableWillBeAdded) {
      if (callFrame == null) {
        handler.globalVariables.reset()
      }
      else {
        handler.localVariables.callFrame = callFrame
      }
    }
    if (callFrame != null) {
      session.rebuildViews()
    }
  }
}
