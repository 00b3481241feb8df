/*
 * Prepares a WIP VM to debug a page. It enables the page, network, console and worker domains,
 * then sends the built-in web server token as an extra HTTP header. Navigation to the URL starts
 * only after that command completes. A JbWipVm navigates through its remote debugger and resolves
 * at once; any other VM sends a Navigate command and its promise follows that command.
 */
package com.jetbrains.debugger.wip

import com.intellij.util.Url
import com.jetbrains.debugger.wip.extension.JbWipVm
import org.jetbrains.builtInWebServer.TOKEN_HEADER_NAME
import org.jetbrains.builtInWebServer.acquireToken
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import org.jetbrains.wip.WipVm
import org.jetbrains.wip.protocol.network.SetExtraHTTPHeaders
import org.jetbrains.wip.protocol.page.Navigate

class WipVmBootstrap(private val vm: WipVm) {
  fun init(url: Url): Promise<*> {
    vm.enablePage()
    vm.enableNetwork()
    vm.enableConsole()
    vm.enableWorkers()
    // Navigation is chained after the header command, so the page load is requested only once the
    // token header has been sent.
    return vm.commandProcessor.send(SetExtraHTTPHeaders(mapOf(TOKEN_HEADER_NAME to acquireToken())))
      .thenAsync {
        val promise = if (vm is JbWipVm) {
          vm.remoteDebugger.navigate(url.toExternalForm())
          Promises.resolvedPromise<Any?>(null)
        }
        else {
          vm.commandProcessor.send(Navigate(url.toExternalForm()))
        }
        promise as Promise<Any?>
      }
  }
}
