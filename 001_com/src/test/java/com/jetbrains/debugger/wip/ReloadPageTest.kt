/*
 * Checks the commands of reloadPage: evaluate the scroll position by value, reload ignoring the
 * cache, then scroll back. Answering by hand through respond pins down which command waits for
 * which.
 */
package com.jetbrains.debugger.wip

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ReloadPageTest {
  @Test
  fun `the page reloads and scrolls back to where it was`() {
    val transport = WipTransport { null }
    reloadPage(transport.commandProcessor)
    assertEquals("Runtime.evaluate", transport.methods()[0])
    assertTrue(transport.params(0)["returnByValue"].asBoolean)
    // Answers x 0 and y 250. Page.reload must come only after this answer, and the scroll only
    // after the reload answers, written with doubles.
    transport.respond(transport.sent[0], """"result":{"result":{"type":"object","value":{"x":0,"y":250,"url":"http://localhost/"}}}""")
    assertEquals("Page.reload", transport.methods()[1])
    assertTrue(transport.params(1)["ignoreCache"].asBoolean)
    assertEquals(2, transport.sent.size)
    transport.respond(transport.sent[1], """"result":{}""")
    assertEquals("window.scroll(0.0, 250.0)", transport.params(2)["expression"].asString)
  }

  @Test
  fun `a page at the top, or whose position is unknown, only reloads`() {
    val top = WipTransport { if (it["method"].asString == "Runtime.evaluate") """"result":{"result":{"type":"object","value":{"x":0,"y":0}}}""" else """"result":{}""" }
    reloadPage(top.commandProcessor)
    assertEquals(listOf("Runtime.evaluate", "Page.reload"), top.methods())

    // An evaluate error still leads to a reload, but no scroll follows.
    val unknown = WipTransport { if (it["method"].asString == "Runtime.evaluate") """"error":{"message":"Inspected target navigated or closed"}""" else null }
    reloadPage(unknown.commandProcessor)
    assertEquals(listOf("Runtime.evaluate", "Page.reload"), unknown.methods())
  }
}
