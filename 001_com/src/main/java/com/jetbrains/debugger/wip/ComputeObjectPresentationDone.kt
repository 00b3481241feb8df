package com.jetbrains.debugger.wip

import com.intellij.xdebugger.frame.XValueNode
import org.jetbrains.debugger.values.ObjectValue
import javax.swing.Icon

/**
 * What an object's presentation is made of once its properties to show are known: the node to set it into, the
 * object, its icon, and the names of the properties in the order they are shown.
 */
internal class ComputeObjectPresentationDone(val node: XValueNode, val objectValue: ObjectValue, val icon: Icon?, val propertiesToShow: List<String>)
