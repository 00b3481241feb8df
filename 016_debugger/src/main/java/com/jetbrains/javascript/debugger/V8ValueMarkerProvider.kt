package com.jetbrains.javascript.debugger

import com.intellij.xdebugger.frame.XValueMarkerProvider
import org.jetbrains.debugger.VariableView
import org.jetbrains.debugger.values.ObjectValue

/**
 * Marks objects by their id in the VM, while the process is attached to it.
 */
class V8ValueMarkerProvider(private val debugProcess: JavaScriptDebugProcess<*>) : XValueMarkerProvider<VariableView, String>(VariableView::class.java) {
  override fun canMark(value: VariableView): Boolean = debugProcess.activeOrMainVm != null && (value.value as? ObjectValue)?.valueId != null

  override fun getMarker(value: VariableView): String = (value.value as ObjectValue).valueId!!
}
