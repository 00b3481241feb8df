package com.jetbrains.javascript.debugger

import com.intellij.xdebugger.frame.XValueNode
import org.jetbrains.debugger.DebuggerViewSupport
import org.jetbrains.debugger.Variable
import org.jetbrains.debugger.getClassName
import org.jetbrains.debugger.values.ObjectValue
import org.jetbrains.debugger.values.ValueType
import javax.swing.Icon

/**
 * The script debugger's additions to the core's views; member names are normalized by the debug process.
 */
open class JavaScriptDebuggerViewSupport(protected val debugProcess: JavaScriptDebugProcess<*>) : DebuggerViewSupport {
  override fun normalizeMemberName(name: String): String = debugProcess.normalizeMemberNameIfNotProcessedByDebugAware(name)
}

/**
 * Presents an object by its class name and the given properties, as "{name: value, ...}"; strings are quoted.
 */
fun XValueNode.doSetObjectPresentation(properties: List<Variable>, value: ObjectValue, icon: Icon?) {
  val text = properties.joinToString(", ", "{", "}") {
    val propertyValue = it.value
    val valueString = propertyValue?.valueString ?: ""
    "${it.name}: ${if (propertyValue?.type == ValueType.STRING) "\"$valueString\"" else valueString}"
  }
  setPresentation(icon, getClassName(value), text, true)
}
