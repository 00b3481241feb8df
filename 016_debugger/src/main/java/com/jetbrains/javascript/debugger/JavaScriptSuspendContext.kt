package com.jetbrains.javascript.debugger

import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XSuspendContext
import org.jetbrains.debugger.ExecutionStackView

/**
 * What a suspended script session shows; the active stack is the one that suspended.
 */
open class JavaScriptSuspendContext(protected val activeStack: ExecutionStackView) : XSuspendContext() {
  override fun getActiveExecutionStack(): XExecutionStack = activeStack
}
