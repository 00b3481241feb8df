/*
 * Presents debugger values in the browser session. An object whose type is NODE is shown by its
 * name, id and className properties, fetched from the page. Every other object goes to the
 * inherited presentation.
 */
package com.jetbrains.debugger.wip

import com.intellij.xdebugger.frame.XValueNode
import com.jetbrains.javascript.debugger.JavaScriptDebuggerViewSupport
import org.jetbrains.debugger.Variable
import org.jetbrains.debugger.values.ObjectValue
import org.jetbrains.debugger.values.ValueType
import javax.swing.Icon

/**
 * Presents DOM nodes of the page by their name, id and class properties; other objects as the core does.
 */
internal class BrowserJavaScriptDebuggerViewSupport(debugProcess: BrowserChromeDebugProcess) : JavaScriptDebuggerViewSupport(debugProcess) {
  companion object {
    private val NODE_PROPERTIES = listOf("name", "id", "className")
  }

  override fun computeObjectPresentation(value: ObjectValue, variable: Variable, node: XValueNode, icon: Icon?) {
    if (value.type != ValueType.NODE) {
      super.computeObjectPresentation(value, variable, node, icon)
      return
    }

    // The consumer sets the presentation later, once getProperties answers. It gets the same names
    // that were asked for, so the method returns before the node is presented.
    val done = ComputeObjectPresentationDone(node, value, icon, NODE_PROPERTIES)
    value.getProperties(done.propertiesToShow, node).done(ComputeObjectPresentationConsumer(node, node, done))
  }
}
