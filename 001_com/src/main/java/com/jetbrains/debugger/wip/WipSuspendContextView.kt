package com.jetbrains.debugger.wip

import com.intellij.xdebugger.frame.XExecutionStack
import com.jetbrains.javascript.debugger.JavaScriptSuspendContext
import org.jetbrains.debugger.ExecutionStackView
import org.jetbrains.debugger.MAIN_LOOP_NAME
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.SourceInfo
import org.jetbrains.debugger.SuspendContext
import org.jetbrains.wip.WipSuspendContext

/**
 * The page and its workers suspended at once: one execution stack a thread, named by its worker; the stack that
 * suspended first is the active one.
 */
internal class WipSuspendContextView(private val debugProcess: BrowserChromeDebugProcess, activeStack: ExecutionStackView) : JavaScriptSuspendContext(activeStack) {
  private val stacks = ArrayList<ExecutionStackView>()

  init {
    stacks.add(activeStack)
  }

  /**
   * A context already shown is skipped; a thread's new context takes the place of its older one.
   */
  fun addSuspendContext(context: SuspendContext<*>, script: Script?, topFrameSourceInfo: SourceInfo?) {
    val workerId = (context as? WipSuspendContext)?.workerId
    synchronized(stacks) {
      if (stacks.any { it.suspendContext === context }) {
        return
      }
      stacks.removeIf { it !== activeStack && (it.suspendContext as? WipSuspendContext)?.workerId == workerId }
      stacks.add(ExecutionStackView(context, debugProcess.debuggerViewSupport, script, topFrameSourceInfo, workerId ?: MAIN_LOOP_NAME))
    }
  }

  override fun getExecutionStacks(): Array<XExecutionStack> = synchronized(stacks) { stacks.toTypedArray() }
}
