/*
 * Holds the hex-suffix pattern for member names and a page reload that restores the scroll
 * position.
 */
@file:JvmName("BrowserChromeDebugProcessKt")
package com.jetbrains.debugger.wip

import org.jetbrains.wip.WipCommandProcessor
import org.jetbrains.wip.protocol.page.Reload
import org.jetbrains.wip.protocol.runtime.Evaluate
import java.util.regex.Pattern

internal val HEX_POSTFIX_PATTERN = Pattern.compile("@0x\\p{XDigit}+")

fun reloadPage(commandProcessor: WipCommandProcessor) {
  // returnByValue makes the result arrive as a map; if evaluation is rejected the page still
  // reloads, without scroll restore.
  commandProcessor.send(Evaluate("(function() { return {x: window.scrollX, y: window.scrollY, url: document.URL} })()", returnByValue = true))
    .done { evaluateResult ->
      val scrollPosition = evaluateResult.result().value() as Map<String, Any?>
      val reloadResult = commandProcessor.send(Reload(true))

      // no need to restore scroll position if it is 0
      if (Math.round(scrollPosition["x"] as Double) == 0L && Math.round(scrollPosition["y"] as Double) == 0L) {
        return@done
      }

      // Scrolling waits for the reload; e.g. x 0.4 rounds to 0 but y 120.6 to 121, so it runs with
      // raw values.
      reloadResult.done {
        commandProcessor.send(Evaluate("window.scroll(${scrollPosition["x"]}, ${scrollPosition["y"]})"))
      }
    }
    .rejected { commandProcessor.send(Reload(true)) }
}
