/*
 * Checks backendTypeNameToPsiTypeName on small stub values. Each ValueType maps to a fixed
 * JavaScript type name, a null value gives "*", and an object value gives its class name.
 */
package com.jetbrains.javascript.debugger

import org.jetbrains.concurrency.Obsolescent
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.Variable
import org.jetbrains.debugger.values.ObjectValue
import org.jetbrains.debugger.values.Value
import org.jetbrains.debugger.values.ValueType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BackendTypeNameTest {
  /**
   * A value with a type and a null string, so only the type tells the cases apart.
   */
  private fun value(type: ValueType) = object : Value {
    override fun getType() = type
    override fun getValueString() = null
  }

  private fun objectValue(className: String) = object : ObjectValue {
    override fun getType() = ValueType.OBJECT
    override fun getValueString() = null
    override fun getClassName() = className
    override fun getValueId() = null
    // Loading properties throws, so the test fails if the mapping asks for them.
    override fun getProperties(): Promise<List<Variable>> = throw UnsupportedOperationException()
    override fun getProperties(names: List<String>, obsolescent: Obsolescent): Promise<List<Variable>> = throw UnsupportedOperationException()
  }

  @Test
  fun `backend types map to JavaScript type names`() {
    val expected = mapOf(ValueType.OBJECT to "Object", ValueType.NUMBER to "number", ValueType.STRING to "string", ValueType.FUNCTION to "function",
                         ValueType.BOOLEAN to "boolean", ValueType.ARRAY to "Array", ValueType.NODE to "Object", ValueType.UNDEFINED to "undefined",
                         ValueType.NULL to "null")
    // Every enum constant is mapped, so a constant added without a name makes the two maps differ.
    assertEquals(expected, ValueType.values().associateWith { backendTypeNameToPsiTypeName(value(it)) })
  }

  @Test
  fun `a missing value is any type and an object value is its class`() {
    assertEquals("*", backendTypeNameToPsiTypeName(null))
    assertEquals("HTMLDivElement", backendTypeNameToPsiTypeName(objectValue("HTMLDivElement")))
  }
}
