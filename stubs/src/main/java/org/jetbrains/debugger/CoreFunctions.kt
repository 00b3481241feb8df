// Host stand-in: top-level members of the debugger core.
package org.jetbrains.debugger

import org.jetbrains.debugger.values.ObjectValue

const val MAIN_LOOP_NAME = "main loop"

fun getClassName(value: ObjectValue): String = value.className ?: "Object"
