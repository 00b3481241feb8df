/*
 * Runs console input as JavaScript in the debugged process and keeps console data in step with the
 * debug session. Before each command, beforeExecution scans the console's PSI for a var statement
 * outside any function and sets a flag. execute reads and clears that flag, so it only ever
 * describes the command being run. execute evaluates the text in the selected call frame, or in
 * the VM when no frame is selected, and hands the outcome to ExecuteConsumer or
 * ExecuteRejectedConsumer. Session events drop the cached locals and refresh the console context
 * under a read action.
 */
package com.jetbrains.javascript.debugger

import com.intellij.execution.console.BaseConsoleExecuteActionHandler
import com.intellij.execution.console.LanguageConsoleView
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.ide.DataManager
import com.intellij.lang.javascript.psi.JSFunction
import com.intellij.lang.javascript.psi.JSVarStatement
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebugSessionListener
import org.jetbrains.debugger.PsiVisitors.FilteringPsiRecursiveElementWalkingVisitor
import org.jetbrains.debugger.frame.CallFrameView
import org.jetbrains.debugger.values.Value
import org.jetbrains.debugger.values.ValueType

class JavaScriptDebuggerConsoleExecuteActionHandler(debugProcess: JavaScriptDebugProcess<*>) : BaseConsoleExecuteActionHandler(true) {
  companion object {
    private val STRING_KEY = Key.create<Any>("JS_DEBUG_STRING")
    private val NUMBER_KEY = Key.create<Any>("JS_DEBUG_NUMBER")
    private val KEYWORD_KEY = Key.create<Any>("JS_DEBUG_KEYWORD")

    init {
      // STRING_KEY gets number colors and NUMBER_KEY gets string colors; getValueKey pairs them
      // crossed, so a number value is still shown in the number color and a string in the string
      // color.
      ConsoleViewContentType.registerNewConsoleViewType(STRING_KEY, DefaultLanguageHighlighterColors.NUMBER)
      ConsoleViewContentType.registerNewConsoleViewType(NUMBER_KEY, DefaultLanguageHighlighterColors.STRING)
      ConsoleViewContentType.registerNewConsoleViewType(KEYWORD_KEY, DefaultLanguageHighlighterColors.KEYWORD)
    }

    /**
     * Picks the console content type for printing an evaluated value; objects, arrays, functions
     * and any other unlisted type fall back to plain stdout.
     */
    internal fun getValueKey(value: Value): Key<Any> {
      return when (value.type) {
        ValueType.NUMBER -> STRING_KEY
        ValueType.STRING -> NUMBER_KEY
        ValueType.BOOLEAN, ValueType.UNDEFINED, ValueType.NULL -> KEYWORD_KEY
        else -> ProcessOutputTypes.STDOUT
      }
    }
  }

  val localVariables = LocalVariablesHolder(debugProcess.debuggerViewSupport)
  /**
   * Created on first access; its properties are loaded only when getVariables is called.
   */
  val globalVariables: GlobalVariablesHolder by lazy {
    createGlobalVariables(debugProcess)
  }

  // set when the console input declares a variable outside of a function
  private var variableWillBeAdded = false

  override fun isEmptyCommandExecutionAllowed(): Boolean {
    return false
  }

  override fun beforeExecution(console: LanguageConsoleView) {
    // Function bodies are not descended into, so a var inside a function does not set the flag,
    // and the walk stops at the first var found.
    console.file.accept(object : FilteringPsiRecursiveElementWalkingVisitor() {
      override fun visitElement(element: PsiElement) {
        if (element is JSVarStatement) {
          variableWillBeAdded = true
          stopWalking()
        }
        else if (element !is JSFunction) {
          super.visitElement(element)
        }
      }
    })
  }

  override fun execute(text: String, console: LanguageConsoleView) {
    val dataContext = DataManager.getInstance().getDataContext(console.component)
    val session = XDebugSession.DATA_KEY.getData(dataContext) ?: return
    val debugProcess = session.debugProcess as JavaScriptDebugProcess<*>
    val currentCallFrame = session.currentStackFrame as CallFrameView?
    val variableWillBeAdded = variableWillBeAdded
    this.variableWillBeAdded = false

    val evaluateContext = currentCallFrame?.evaluateContext ?: debugProcess.activeOrMainVm!!.evaluateContext
    evaluateContext
      .evaluate(text, null, true)
      .done(ExecuteConsumer(this, console, debugProcess, text, variableWillBeAdded, currentCallFrame, session))
      .rejected(ExecuteRejectedConsumer(console))
  }

  init {
    debugProcess.session.addSessionListener(object : XDebugSessionListener {
      override fun sessionStopped() {
        updateConsoleContext()
      }

      override fun sessionResumed() {
        updateConsoleContext()
      }

      override fun sessionPaused() {
        updateConsoleContext()
      }

      override fun stackFrameChanged() {
        updateConsoleContext()
      }

      private fun updateConsoleContext() {
        // Setting the frame to null also drops the cached local variables.
        localVariables.callFrame = null
        val session = debugProcess.session
        val consoleView = session.consoleView as? LanguageConsoleView ?: return
        val position = session.currentPosition
        ApplicationManager.getApplication().runReadAction(UpdateConsoleContextComputable(session, consoleView, position))
      }
    })
  }
}
