/*
 * Wraps an XStream writer and escapes attribute values with hackChar0 before forwarding them.
 * Every other call goes to the wrapped writer unchanged.
 */
package com.intellij.dbm.serialization

import com.thoughtworks.xstream.io.HierarchicalStreamWriter

class FixHierarchicalStreamWriter(val writer: HierarchicalStreamWriter) : HierarchicalStreamWriter {
  override fun addAttribute(name: String?, value: String?) = writer.addAttribute(name, value?.hackChar0())

  override fun close() = writer.close()

  override fun endNode() = writer.endNode()

  override fun flush() = writer.flush()

  /**
   * Node text is not escaped, so any NUL in it reaches the wrapped writer unchanged.
   */
  override fun setValue(text: String?) = writer.setValue(text)

  override fun startNode(name: String?) = writer.startNode(name)

  override fun underlyingWriter(): HierarchicalStreamWriter? = writer.underlyingWriter()
}
