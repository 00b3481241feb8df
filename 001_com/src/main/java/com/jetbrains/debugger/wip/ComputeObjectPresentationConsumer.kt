/*
 * Builds an object's short presentation from fetched values, which must line up by index with
 * owner.propertiesToShow, and passes the kept name-value pairs to owner.node with the object value
 * and icon.
 */
package com.jetbrains.debugger.wip

import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.javascript.debugger.doSetObjectPresentation
import org.jetbrains.concurrency.Obsolescent
import org.jetbrains.concurrency.ObsolescentConsumer
import org.jetbrains.debugger.Variable
import org.jetbrains.debugger.VariableImpl
import org.jetbrains.debugger.values.ValueType

internal class ComputeObjectPresentationConsumer(private val node: Obsolescent, obsolescent: Obsolescent, private val owner: ComputeObjectPresentationDone) : ObsolescentConsumer<List<Variable>>(obsolescent) {
  override fun consume(values: List<Variable>) {
    val properties = ArrayList<Variable>(owner.propertiesToShow.size)
    for (i in 0 until owner.propertiesToShow.size) {
      val name = owner.propertiesToShow[i]
      val value = values[i].value
      // Null or undefined values are dropped, so a missing property shows nothing.
      if (value == null || value.type == ValueType.UNDEFINED) {
        continue
      }

      // skip empty name
      if (value.type == ValueType.STRING && name == "name" && StringUtil.isEmpty(value.valueString)) {
        continue
      }

      properties.add(VariableImpl(name, value))
    }

    owner.node.doSetObjectPresentation(properties, owner.objectValue, owner.icon)
  }
}
