/*
 * Builds one outgoing trigger entry for a memory-dump config, holding a mode and an integer
 * interval.
 */
package org.jetbrains.wip.protocol.tracing

import org.jetbrains.jsonProtocol.OutMessage
import org.jetbrains.jsonProtocol.writeEnum
import org.jetbrains.jsonProtocol.writeInt

class MemoryDumpTrigger(mode: Mode, periodicIntervalMs: Int) : OutMessage() {
  init {
    writeEnum("mode", mode)
    writeInt("periodicIntervalMs", periodicIntervalMs)
  }
}
