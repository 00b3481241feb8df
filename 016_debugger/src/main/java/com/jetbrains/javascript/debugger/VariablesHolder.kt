package com.jetbrains.javascript.debugger

import org.jetbrains.debugger.getClassName
import org.jetbrains.debugger.values.ObjectValue
import org.jetbrains.debugger.values.Value
import org.jetbrains.debugger.values.ValueType

fun backendTypeNameToPsiTypeName(value: Value?): String? {
  // A missing value gives "*", meaning any type.
  if (value == null) {
    return "*"
  }

  // Object values report their class name, so the OBJECT branch below sees only non-ObjectValue
  // objects.
  if (value is ObjectValue) {
    return getClassName(value)
  }

  return when (value.type) {
    ValueType.OBJECT -> "Object"
    ValueType.NUMBER -> "number"
    ValueType.STRING -> "string"
    ValueType.FUNCTION -> "function"
    ValueType.BOOLEAN -> "boolean"
    ValueType.ARRAY -> "Array"
    ValueType.NODE -> "Object"
    ValueType.UNDEFINED -> "undefined"
    ValueType.NULL -> "null"
    else -> null
  }
}
