/*
 * Builds an outgoing protocol message carrying a list of memory-dump triggers.
 */
package org.jetbrains.wip.protocol.tracing

import org.jetbrains.jsonProtocol.OutMessage

class MemoryDumpConfig(triggers: List<MemoryDumpTrigger>) : OutMessage() {
  init {
    writeList("triggers", triggers)
  }
}
