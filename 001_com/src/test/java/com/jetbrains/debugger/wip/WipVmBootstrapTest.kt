/*
 * Checks WipVmBootstrap.init. The domain enables, auto attach and the token header go out in
 * order. Navigation waits until the header command is answered. With a JbWipVm the page is
 * navigated by its remote debugger, not by Page.navigate.
 */
package com.jetbrains.debugger.wip

import com.intellij.util.Urls
import com.jetbrains.debugger.wip.extension.JbWipVm
import org.jetbrains.builtInWebServer.TOKEN_HEADER_NAME
import org.jetbrains.builtInWebServer.acquireToken
import org.jetbrains.debugger.DebugEventListener
import org.jetbrains.wip.WipVm
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class WipVmBootstrapTest {
  private val url = Urls.newFromIdea("http://localhost:63342/app/index.html")

  @Test
  fun `the page's domains are enabled, its requests carry the token, then it navigates`() {
    // Network.setExtraHTTPHeaders is left pending, which shows that Page.navigate is not sent
    // before its answer.
    val transport = WipTransport { if (it["method"].asString == "Network.setExtraHTTPHeaders") null else """"result":{}""" }
    val promise = WipVmBootstrap(WipVm(transport.commandProcessor, object : DebugEventListener {})).init(url)
    assertEquals(listOf("Page.enable", "Network.enable", "Console.enable", "Target.setAutoAttach", "Network.setExtraHTTPHeaders"), transport.methods())
    // The header carries the built-in web server's token under TOKEN_HEADER_NAME, as acquireToken
    // gives it.
    assertEquals(acquireToken(), transport.params(4)["headers"].asJsonObject[TOKEN_HEADER_NAME].asString)

    transport.respond(transport.sent[4], """"result":{}""")
    assertEquals("Page.navigate", transport.methods()[5])
    assertEquals(url.toExternalForm(), transport.params(5)["url"].asString)
    promise.blockingGet(1000)
  }

  @Test
  fun `a page debugged through the extension is navigated by its remote debugger`() {
    val navigated = ArrayList<String>()
    val transport = WipTransport { """"result":{}""" }
    val vm = JbWipVm(transport.commandProcessor, object : DebugEventListener {}, object : JbWipVm.RemoteDebugger {
      override fun navigate(url: String) {
        navigated.add(url)
      }
    })
    WipVmBootstrap(vm).init(url).blockingGet(1000)
    assertEquals(listOf(url.toExternalForm()), navigated)
    // The header command is the last one sent, so no Page.navigate reached the transport.
    assertEquals("Network.setExtraHTTPHeaders", transport.methods().last())
  }
}
