package com.jetbrains.javascript.debugger

import com.intellij.execution.ExecutionResult
import com.intellij.execution.console.ConsoleExecuteAction
import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.javascript.debugger.impl.DebuggableFileFinder
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.intellij.xdebugger.frame.XValueMarkerProvider
import org.jetbrains.debugger.DebugProcessImpl
import org.jetbrains.debugger.ExecutionStackView
import org.jetbrains.debugger.Location
import org.jetbrains.debugger.MAIN_LOOP_NAME
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.SourceInfo
import org.jetbrains.debugger.SuspendContext
import org.jetbrains.debugger.connection.VmConnection

/**
 * A script debug session's process: its console evaluates input in the VM and shows the program's console
 * messages; its views present values through the debugger view support.
 */
abstract class JavaScriptDebugProcess<C : VmConnection<*>>(session: XDebugSession,
                                                          val finder: DebuggableFileFinder,
                                                          connection: C,
                                                          executionResult: ExecutionResult?) : DebugProcessImpl(session, connection, executionResult) {
  open val valueMarkerProvider: XValueMarkerProvider<*, *>? = null

  /**
   * Built on first use, so that subclasses create it after their own initialization.
   */
  val debuggerViewSupport: JavaScriptDebuggerViewSupport by lazy { createDebuggerViewSupport() }

  val consolePrinter = ConsolePrinter(session)

  var elementsInspectorEnabled = false

  protected open fun createDebuggerViewSupport() = JavaScriptDebuggerViewSupport(this)

  open fun normalizeMemberNameIfNotProcessedByDebugAware(name: String) = name

  open fun getBreakpointLanguageHint(breakpoint: XLineBreakpoint<*>?, location: Location): String? = null

  open fun getCurrentLocationUrl(): String? = null

  override fun createSuspendContext(context: SuspendContext<*>, script: Script?, topFrameSourceInfo: SourceInfo?): JavaScriptSuspendContext {
    return JavaScriptSuspendContext(ExecutionStackView(context, debuggerViewSupport, script, topFrameSourceInfo, MAIN_LOOP_NAME))
  }

  /**
   * A language console whose input is evaluated in the VM; the process's output, if any, is shown in it too.
   */
  override fun createConsole(): ExecutionConsole {
    val console = LanguageConsoleImpl(session.project, "JavaScript")
    ConsoleExecuteAction(console, JavaScriptDebuggerConsoleExecuteActionHandler(this))
    executionResult?.processHandler?.let { console.attachToProcess(it) }
    return console
  }
}
