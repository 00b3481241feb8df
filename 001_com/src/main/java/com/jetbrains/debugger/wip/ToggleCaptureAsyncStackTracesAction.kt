package com.jetbrains.debugger.wip

import com.intellij.javascript.debugger.settings.JavaScriptDebuggerSettings
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.DumbAware
import com.intellij.xdebugger.XDebugSession
import org.jetbrains.debugger.DebugProcessImpl

/**
 * Turns the capture of async stack traces on or off: the setting, and at once the VM of the session in the
 * action's context.
 */
internal class ToggleCaptureAsyncStackTracesAction : ToggleAction("Async", "Capture async stack traces", null), DumbAware {
  override fun isSelected(e: AnActionEvent): Boolean = JavaScriptDebuggerSettings.getInstance().isCaptureAsyncStackTraces

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    JavaScriptDebuggerSettings.getInstance().isCaptureAsyncStackTraces = state
    val debugProcess = e.getData(XDebugSession.DATA_KEY)?.debugProcess as? DebugProcessImpl ?: return
    debugProcess.activeOrMainVm?.setCaptureAsyncStackTraces(state)
  }
}
