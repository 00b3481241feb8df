/*
 * Wraps an XStream reader and forwards every call unchanged except attribute values. Values read
 * by index or by name are passed through unHackChar0 to undo the writer's escaping. Node text from
 * getValue is returned as is, matching the writer, which escapes only attributes.
 */
package com.intellij.dbm.serialization

import com.thoughtworks.xstream.converters.ErrorWriter
import com.thoughtworks.xstream.io.HierarchicalStreamReader

class FixHierarchicalStreamReader(val reader: HierarchicalStreamReader) : HierarchicalStreamReader {
  /**
   * The safe call keeps a missing attribute null instead of unescaping it.
   */
  override fun getAttribute(index: Int): String? = reader.getAttribute(index)?.unHackChar0()

  override fun getAttribute(name: String?): String? = reader.getAttribute(name)?.unHackChar0()

  override fun appendErrors(errorWriter: ErrorWriter?) = reader.appendErrors(errorWriter)

  override fun close() = reader.close()

  override fun getAttributeCount(): Int = reader.getAttributeCount()

  override fun getAttributeName(index: Int): String? = reader.getAttributeName(index)

  /**
   * The unchecked cast only retypes the iterator; its elements are whatever the wrapped reader
   * yields.
   */
  override fun getAttributeNames(): Iterator<Any>? = reader.getAttributeNames() as Iterator<Any>?

  override fun getNodeName(): String? = reader.getNodeName()

  override fun getValue(): String? = reader.getValue()

  override fun hasMoreChildren(): Boolean  = reader.hasMoreChildren()

  override fun moveDown() = reader.moveDown()

  override fun moveUp() = reader.moveUp()

  override fun underlyingReader(): HierarchicalStreamReader? = reader.underlyingReader()
}
