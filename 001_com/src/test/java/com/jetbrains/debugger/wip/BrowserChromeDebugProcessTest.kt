/*
 * Drives a BrowserChromeDebugProcess against a protocol peer in the same process and checks what
 * the user sees: console lines and their repeat counts, the reset on navigation, any-first-line
 * breakpoint patterns, member names and node presentations. attach builds a session and opens a
 * WipVm on a WipTransport whose answer decides each command's reply. Events are then pushed in
 * through the transport. Console text can arrive after the event is sent, so most checks poll
 * through waitForText.
 */
package com.jetbrains.debugger.wip

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.javascript.debugger.impl.DebuggableFileFinder
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.impl.XDebugSessionImpl
import org.jetbrains.debugger.VariableImpl
import org.jetbrains.debugger.VariableView
import org.jetbrains.debugger.connection.VmConnection
import org.jetbrains.wip.WipValue
import org.jetbrains.wip.WipVm
import org.jetbrains.wip.protocol.runtime.RemoteObjectValue
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import javax.swing.Icon

class BrowserChromeDebugProcessTest {
  @TempDir
  lateinit var projectDir: Path

  private class Page(val process: BrowserChromeDebugProcess, val transport: WipTransport) {
    val console get() = process.session.consoleView as ConsoleViewImpl
  }

  /** A browser debug session attached to a page that the answer answers. */
  private fun attach(answer: (JsonObject) -> String? = { """"result":{}""" }): Page {
    val session = XDebugSessionImpl(ProjectImpl(projectDir), "page")
    val connection = VmConnection<WipVm>()
    val process = BrowserChromeDebugProcess(session, DebuggableFileFinder { null }, connection)
    session.init(process, null)
    // With the default answer, every command gets an empty result at once, so no command of the
    // process stays pending.
    val transport = WipTransport(answer)
    connection.opened(WipVm(transport.commandProcessor, connection.debugEventDispatcher))
    return Page(process, transport)
  }

  private fun WipTransport.message(text: String, level: String = "log", requestId: String? = null) {
    event("Console.messageAdded", """{"message":{"source":"console-api","level":"$level","text":"$text","url":"http://localhost/app.js","line":3,
      "column":7${requestId?.let { ""","networkRequestId":"$it"""" } ?: ""}}}""")
  }

  private fun waitForText(page: Page, expected: String) {
    // Polls every 20 ms for at most 3 seconds, then asserts, so a mismatch fails with both texts
    // shown instead of hanging.
    val deadline = System.currentTimeMillis() + 3000
    while (page.console.text != expected && System.currentTimeMillis() < deadline) Thread.sleep(20)
    assertEquals(expected, page.console.text)
  }

  @Test
  fun `repeated console messages print once with their count`() {
    val page = attach()
    // Three equal messages are expected to become one line. Its 3 is the repeat count 2 plus one,
    // as WipConsoleMessageTask prints it.
    repeat(3) { page.transport.message("tick") }
    waitForText(page, "tick (3 times) at http://localhost/app.js:3\n")
  }

  @Test
  fun `a new message or a navigation starts the count over`() {
    val page = attach()
    page.transport.message("tick")
    page.transport.message("tick")
    // Request 7 is announced before the error that names it, so the error's line shows the
    // request's URL and no line number.
    page.transport.event("Network.requestWillBeSent", """{"requestId":"7","request":{"url":"http://localhost/logo.png","method":"GET"}}""")
    page.transport.message("Failed to load resource", "error", "7")
    // Checked at once, not polled: the earlier pair is expected to be printed by the time a
    // different message arrives.
    assertEquals("tick (2 times) at http://localhost/app.js:3\n", page.console.text)
    waitForText(page, "tick (2 times) at http://localhost/app.js:3\nFailed to load resource at http://localhost/logo.png\n")

    page.transport.event("Page.frameNavigated", """{"frame":{"id":"1","url":"http://localhost/next.html"}}""")
    // Navigation is expected to clear the console and change the current location URL. The next
    // tick then starts a fresh count and is printed with no count.
    assertEquals("", page.console.text)
    assertEquals("http://localhost/next.html", page.process.getCurrentLocationUrl())
    page.transport.message("tick")
    waitForText(page, "tick at http://localhost/app.js:3\n")
  }

  @Test
  fun `selecting a frame while no page is attached keeps the frame`() {
    val session = XDebugSessionImpl(ProjectImpl(projectDir), "page")
    // The connection is never opened, so the process has no VM, yet setting a frame must still
    // keep it as the current one.
    session.init(BrowserChromeDebugProcess(session, DebuggableFileFinder { null }, VmConnection<WipVm>()), null)
    val frame = object : XStackFrame() {}
    session.setCurrentStackFrame(frame)
    assertSame(frame, session.currentStackFrame)
  }

  @Test
  fun `bare script names ending in a number get an any first line breakpoint unless the registry turns it off`() {
    // single() expects exactly one pattern by default. Worked: app-12.js and vendor-3.JS match, so
    // the extension's case does not matter. A path with a directory, a name with no number and a
    // .ts file do not match.
    val pattern = attach().process.lineBreakpointManager.anyFirstLineBreakpoints.single().toRegex()
    assertEquals(listOf(true, true, false, false, false),
                 listOf("app-12.js", "vendor-3.JS", "lib/app-12.js", "app.js", "app-12.ts").map { pattern.matches(it) })

    // The property is cleared in finally, so later tests in the same JVM get the default again.
    System.setProperty("js.debugger.chrome.use.any.breakpoint", "false")
    try {
      assertEquals(emptyList<String>(), attach().process.lineBreakpointManager.anyFirstLineBreakpoints)
    }
    finally {
      System.clearProperty("js.debugger.chrome.use.any.breakpoint")
    }
  }

  @Test
  fun `member names lose their address suffix`() {
    val process = attach().process
    // The name handler@0x1f2E is expected to be shown as handler.
    assertEquals("handler", VariableView(VariableImpl("handler@0x1f2E", null), process.debuggerViewSupport).name)
  }

  private class Node : XValueNode {
    var presentation: String? = null

    override fun setPresentation(icon: Icon?, type: String?, value: String, hasChildren: Boolean) {
      // Type and value joined by a space is the exact string the presentation asserts compare.
      presentation = "$type $value"
    }

    override fun isObsolete() = false
  }

  private fun present(page: Page, remoteObject: String): String? {
    val value = WipValue.create(Gson().fromJson(remoteObject, RemoteObjectValue::class.java), page.transport.commandProcessor)
    val node = Node()
    VariableView(VariableImpl("element", value), page.process.debuggerViewSupport).computePresentation(node)
    return node.presentation
  }

  @Test
  fun `nodes are presented by their name, id and class`() {
    val page = attach { message ->
      when (message["params"].asJsonObject["objectId"]?.asString) {
        null -> """"result":{}"""
        "input" -> """"result":{"result":[{"name":"name","value":{"type":"string","value":""}},{"name":"id","value":{"type":"string","value":"q"}}]}"""
        else -> """"result":{"result":[{"name":"name","value":{"type":"string","value":"email"}},{"name":"className","value":{"type":"undefined"}}]}"""
      }
    }
    // Worked: input's empty name and the other object's undefined className are left out, so each
    // element shows just one property.
    assertEquals("HTMLInputElement {id: \"q\"}", present(page, """{"type":"object","subtype":"node","className":"HTMLInputElement","objectId":"input"}"""))
    assertEquals("HTMLInputElement {name: \"email\"}", present(page, """{"type":"object","subtype":"node","className":"HTMLInputElement","objectId":"other"}"""))
    // One Runtime.getProperties is expected for each of the two nodes.
    assertEquals(listOf("Runtime.getProperties", "Runtime.getProperties"), page.transport.methods().filter { it == "Runtime.getProperties" })
  }

  @Test
  fun `other objects are presented by their description`() {
    val page = attach()
    assertEquals("Array Array(2)", present(page, """{"type":"object","subtype":"array","className":"Array","description":"Array(2)","objectId":"a"}"""))
    // An array is not a node, so no properties may be fetched for it.
    assertTrue(page.transport.methods().none { it == "Runtime.getProperties" })
  }
}
