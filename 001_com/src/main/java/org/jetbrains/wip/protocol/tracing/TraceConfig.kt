/*
 * Builds the outgoing trace configuration message by writing each constructor argument under its
 * protocol field name, in a fixed order, with memory-dump settings nested as a MemoryDumpConfig
 * message.
 */
package org.jetbrains.wip.protocol.tracing

import org.jetbrains.jsonProtocol.OutMessage
import org.jetbrains.jsonProtocol.writeBoolean
import org.jetbrains.jsonProtocol.writeEnum

class TraceConfig(recordMode: RecordMode? = null, enableSampling: Boolean = false, enableSystrace: Boolean = false, enableArgumentFilter: Boolean = false, includedCategories: List<String>? = null, excludedCategories: List<String>? = null, syntheticDelays: List<String>? = null, memoryDumpConfig: MemoryDumpConfig? = null) : OutMessage() {
  init {
    // The third argument repeats the constructor default for that field, so change both together.
    writeEnum("recordMode", recordMode, null)
    writeBoolean("enableSampling", enableSampling, false)
    writeBoolean("enableSystrace", enableSystrace, false)
    writeBoolean("enableArgumentFilter", enableArgumentFilter, false)
    // The category and delay lists are nullable and passed through as given.
    writeStringList("includedCategories", includedCategories)
    writeStringList("excludedCategories", excludedCategories)
    writeStringList("syntheticDelays", syntheticDelays)
    writeMessage("memoryDumpConfig", memoryDumpConfig)
  }
}
