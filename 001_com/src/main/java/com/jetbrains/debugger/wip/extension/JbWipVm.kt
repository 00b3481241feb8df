package com.jetbrains.debugger.wip.extension

import org.jetbrains.debugger.DebugEventListener
import org.jetbrains.wip.WipCommandProcessor
import org.jetbrains.wip.WipVm

/**
 * A page debugged through the browser extension: the extension's remote debugger navigates the page, since the
 * extension's connection carries no navigate command.
 */
class JbWipVm(commandProcessor: WipCommandProcessor, debugListener: DebugEventListener, val remoteDebugger: RemoteDebugger) : WipVm(commandProcessor, debugListener) {
  /**
   * The browser extension's side of the debugged tab.
   */
  interface RemoteDebugger {
    fun navigate(url: String)
  }
}
