/*
 * Chrome browser debug process that enables the elements inspector, may set a first-line
 * breakpoint, strips hex address suffixes from member names and merges pauses from several workers
 * into one suspend view. Each pause reuses the session's current WipSuspendContextView if present
 * and records its context in the VM's WipSuspendContextManager, so a freshly created view can
 * replay earlier ones.
 */
package com.jetbrains.debugger.wip

import com.intellij.execution.ExecutionResult
import com.intellij.javascript.debugger.impl.DebuggableFileFinder
import com.intellij.openapi.util.registry.Registry
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.javascript.debugger.JavaScriptDebuggerViewSupport
import com.jetbrains.javascript.debugger.JavaScriptSuspendContext
import org.jetbrains.debugger.ExecutionStackView
import org.jetbrains.debugger.MAIN_LOOP_NAME
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.SourceInfo
import org.jetbrains.debugger.SuspendContext
import org.jetbrains.debugger.Vm
import org.jetbrains.debugger.connection.VmConnection
import org.jetbrains.wip.JSExecutionStackSuspendContext
import org.jetbrains.wip.WipSuspendContext
import org.jetbrains.wip.WipSuspendContextManager

class BrowserChromeDebugProcess(session: XDebugSession, finder: DebuggableFileFinder, connection: VmConnection<*>, executionResult: ExecutionResult? = null) : ChromeDebugProcess(session, finder, connection, executionResult) {
  init {
    elementsInspectorEnabled = true
  }

  override fun beforeInitBreakpoints(vm: Vm) {
    // The registry flag defaults to true; the pattern accepts a bare file name with no slash or
    // backslash, then a hyphen, digits and a .js extension in any letter case.
    if (Registry.`is`("js.debugger.chrome.use.any.breakpoint", true)) {
      lineBreakpointManager.setAnyFirstLineBreakpoint(vm, "^[^/\\\\]+-\\d+\\.([jJ][sS])$")
    }

    super.beforeInitBreakpoints(vm)
  }

  override fun createDebuggerViewSupport(): JavaScriptDebuggerViewSupport = BrowserJavaScriptDebuggerViewSupport(this)

  override fun normalizeMemberNameIfNotProcessedByDebugAware(name: String) = HEX_POSTFIX_PATTERN.matcher(name).replaceAll("")

  override fun createSuspendContext(context: SuspendContext<*>, script: Script?, topFrameSourceInfo: SourceInfo?): JavaScriptSuspendContext {
    val currentSuspendContext = session.suspendContext
    var suspendContextView = currentSuspendContext as? WipSuspendContextView
    // Reusing the view already shown lets several paused contexts appear together instead of
    // replacing each other.
    val result = if (suspendContextView == null) {
      WipSuspendContextView(this, ExecutionStackView(context, debuggerViewSupport, script, topFrameSourceInfo, MAIN_LOOP_NAME))
    }
    else {
      suspendContextView
    }

    result.addSuspendContext(context, script, topFrameSourceInfo)

    val suspendContextManager = connection.vm?.suspendContextManager
    if (suspendContextManager is WipSuspendContextManager && context is WipSuspendContext) {
      // Stored contexts are replayed only into a new view; the current context was added above and
      // is stored after this loop, so it is not added twice.
      if (currentSuspendContext == null) {
        for (threadSuspendContext in suspendContextManager.threadSuspendContexts.values) {
          result.addSuspendContext(threadSuspendContext.suspendContext, threadSuspendContext.script, threadSuspendContext.additionalData)
        }
      }

      val threadSuspendContext = JSExecutionStackSuspendContext(context, script, topFrameSourceInfo)
      // A null workerId falls back to the empty-string key, so such contexts share one entry and
      // the newest wins.
      suspendContextManager.threadSuspendContexts.put(context.workerId ?: "", threadSuspendContext)
    }

    return result
  }
}
