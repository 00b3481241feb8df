/*
 * Lists the trace modes; toString gives the protocol string, e.g. DETAILED→"detailed".
 */
package org.jetbrains.wip.protocol.tracing

enum class Mode constructor(private val protocolValue: String) {
  LIGHT("light"),
  DETAILED("detailed");

  override fun toString(): String {
    return protocolValue
  }
}
