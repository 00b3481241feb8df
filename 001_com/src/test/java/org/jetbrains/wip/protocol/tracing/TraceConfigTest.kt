/*
 * Checks how TraceConfig is written as JSON: the record mode by its protocol value, nested memory
 * dump triggers, and parameters at their defaults left out. The parsed JSON trees are compared, so
 * member order does not matter.
 */
package org.jetbrains.wip.protocol.tracing

import com.google.gson.JsonParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class TraceConfigTest {
  private fun read(config: TraceConfig) = JsonParser.parseString(config.toString())

  @Test
  fun `trace parameters are written as the protocol's JSON`() {
    val config = TraceConfig(RecordMode.RECORD_CONTINUOUSLY, enableSampling = true, includedCategories = listOf("v8", "devtools.timeline"),
                             memoryDumpConfig = MemoryDumpConfig(listOf(MemoryDumpTrigger(Mode.DETAILED, 2000), MemoryDumpTrigger(Mode.LIGHT, 250))))
    assertEquals(JsonParser.parseString("""{"recordMode":"recordContinuously","enableSampling":true,"includedCategories":["v8","devtools.timeline"],
      "memoryDumpConfig":{"triggers":[{"mode":"detailed","periodicIntervalMs":2000},{"mode":"light","periodicIntervalMs":250}]}}"""), read(config))
  }

  @Test
  fun `parameters at their defaults are left out`() {
    assertEquals(JsonParser.parseString("{}"), read(TraceConfig()))
    // An explicit empty list is still written, as [], while parameters left unset are not.
    assertEquals(JsonParser.parseString("""{"enableSystrace":true,"excludedCategories":[]}"""),
                 read(TraceConfig(enableSystrace = true, excludedCategories = emptyList())))
  }
}
