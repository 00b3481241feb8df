/*
 * Runs a Chrome-protocol JavaScript debug session on top of the generic JavaScript debug process.
 * Once the connection starts, console message events pass through a manager that merges
 * back-to-back identical messages into one console entry with a repeat count. The console is also
 * cleared on navigation. A session listener makes the thread context whose top frame the user
 * selects current, and before each resume it records the suspend context. After a plain continue,
 * that recorded context is used to move to another thread context that has a script. Breakpoint
 * language hints come from an optional function set from outside.
 */
package com.jetbrains.debugger.wip

import com.intellij.execution.ExecutionResult
import com.intellij.javascript.debugger.impl.DebuggableFileFinder
import com.intellij.javascript.debugger.settings.JavaScriptDebuggerSettings
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.ui.AppUIUtil
import com.intellij.util.Alarm
import com.intellij.util.Consumer
import com.intellij.util.PairFunction
import com.intellij.util.SingleAlarm
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.jetbrains.javascript.debugger.JavaScriptDebugProcess
import com.jetbrains.javascript.debugger.JavaScriptSuspendContext
import com.jetbrains.javascript.debugger.V8ValueMarkerProvider
import org.jetbrains.debugger.DebugEventListener
import org.jetbrains.debugger.DebugProcessImpl
import org.jetbrains.debugger.Location
import org.jetbrains.debugger.StepAction
import org.jetbrains.debugger.SuspendContextManagerBase
import org.jetbrains.debugger.Vm
import org.jetbrains.debugger.connection.VmConnection
import org.jetbrains.debugger.frame.CallFrameView
import org.jetbrains.wip.WipNetworkManager
import org.jetbrains.wip.WipSuspendContext
import org.jetbrains.wip.WipSuspendContextManager
import org.jetbrains.wip.WipVm
import org.jetbrains.wip.protocol.console.ConsoleMessageValue
import org.jetbrains.wip.protocol.console.MessageAddedEventData

open class ChromeDebugProcess(session: XDebugSession,
                              finder: DebuggableFileFinder,
                              connection: VmConnection<*>,
                              executionResult: ExecutionResult? = null) : JavaScriptDebugProcess<VmConnection<*>>(session, finder, connection, executionResult) {
  override val valueMarkerProvider by lazy { V8ValueMarkerProvider(this) }

  private var breakpointLanguageHint: PairFunction<XLineBreakpoint<*>, Location, String>? = null

  /**
   * Set in beforeSessionResume and read by switchToNextThreadIfExists after a continue completes.
   */
  private var suspendContextBeforeResume: JavaScriptSuspendContext? = null

  init {
    connection.executeOnStart(
      Runnable {
        // The cast requires the connection's main VM to be a WipVm; any other VM type throws here.
        val vm = mainVm as WipVm
        val messageManager = ConsoleMessageManager(vm.networkManager, this)
        vm.commandProcessor.eventMap.add(MessageAddedEventData.TYPE) {
          messageManager.add(it.message())
        }
      })
    connection.addDebugListener(object : DebugEventListener {
      override fun navigated(newUrl: String) {
        consolePrinter.clear()
      }
    })
    session.addSessionListener(object : XDebugSessionListener {
      // Compares the selected frame with each thread's top frame only, so picking a deeper frame
      // leaves the current context as it is.
      override fun stackFrameChanged() {
        // fix suspend context
        val debugProcess = session.debugProcess as? DebugProcessImpl ?: return
        val vm = debugProcess.activeOrMainVm
        val suspendContextManager = vm?.suspendContextManager as? WipSuspendContextManager
        val frame = session.currentStackFrame
        if (suspendContextManager !is SuspendContextManagerBase || frame !is CallFrameView) return

        val viewCallFrame = frame.callFrame
        for (context in suspendContextManager.threadSuspendContexts.values) {
          if (viewCallFrame == (context.suspendContext as WipSuspendContext).topFrame) {
            suspendContextManager.updateContext(context.suspendContext)
            // Rebuilds the views so they show the context that has just been made current.
            session.rebuildViews()
            break
          }
        }
      }

      override fun beforeSessionResume() {
        val suspendContext = session.suspendContext
        if (suspendContext is JavaScriptSuspendContext) {
          suspendContextBeforeResume = suspendContext
        }
      }
    })
  }

  /**
   * Yields null when no hint function has been set.
   */
  override fun getBreakpointLanguageHint(breakpoint: XLineBreakpoint<*>?, location: Location): String? {
    return breakpointLanguageHint?.`fun`(breakpoint, location)
  }

  fun setBreakpointLanguageHint(breakpointLanguageHint: PairFunction<XLineBreakpoint<*>, Location, String>?) {
    this.breakpointLanguageHint = breakpointLanguageHint
  }

  override fun getCurrentLocationUrl() = (activeOrMainVm as WipVm?)?.currentUrl

  override fun sessionInitialized() {
    if (JavaScriptDebuggerSettings.getInstance().isCaptureAsyncStackTraces) {
      // Async stack capture is switched on, on the UI thread, only when the user setting asks for
      // it.
      AppUIUtil.invokeOnEdt(Runnable { activeOrMainVm?.setCaptureAsyncStackTraces(true) })
    }
  }

  override fun registerAdditionalActions(leftToolbar: DefaultActionGroup, topToolbar: DefaultActionGroup, settings: DefaultActionGroup) {
    super.registerAdditionalActions(leftToolbar, topToolbar, settings)
    topToolbar.add(ToggleCaptureAsyncStackTracesAction())
  }

  override fun resume(vm: Vm) {
    val promise = continueVm(vm, StepAction.CONTINUE)
    // Switches thread only after a plain continue: no step is in progress (lastStep is null) and
    // continueVm returned a promise.
    if (lastStep == null && promise != null) {
      promise.done(Consumer<Any?> { switchToNextThreadIfExists() })
    }
  }

  private fun switchToNextThreadIfExists() {
    val session = session
    val suspendContext = suspendContextBeforeResume
    // Stops if the session is already suspended again, or if no JavaScript context was recorded
    // before the resume.
    if (session.suspendContext != null || suspendContext == null) {
      return
    }
    val activeOrMainVm = (activeOrMainVm ?: return)
    val suspendContextManager = activeOrMainVm.suspendContextManager as? WipSuspendContextManager ?: return
    val crtContext = suspendContextManager.context
    // Only the first context that differs from the current one is considered. If it has a script,
    // it becomes current and the session is told a position was reached; otherwise the loop still
    // ends.
    for (context in suspendContextManager.threadSuspendContexts.values) {
      if (context.suspendContext == crtContext) {
        continue
      }
      if (context.script != null) {
        suspendContextManager.contextRef.set(context.suspendContext)
        session.positionReached(suspendContext)
      }
      break
    }
  }

  /**
   * Keeps one pending message. A new message identical to it only raises repeatCount, while a
   * different one flushes it with its count and takes its place.
   */
  private inner class ConsoleMessageManager(private val networkManager: WipNetworkManager, disposable: Disposable) {
    /**
     * Runs on a pooled thread and locks the manager so it cannot interleave with add. After a
     * flush the count goes back to 0.
     */
    val alarm: SingleAlarm = SingleAlarm(Runnable {
      synchronized(this@ConsoleMessageManager) {
        val message = lastMessage
        if (message != null) {
          lastMessage = null
          doAdd(message)
          repeatCount = 0
        }
      }
    }, 100, Alarm.ThreadToUse.POOLED_THREAD, disposable)

    var lastMessage: ConsoleMessageValue? = null
    var repeatCount: Int = 0

    @Synchronized fun add(message: ConsoleMessageValue) {
      if (lastMessage != null) {
        // All seven fields must match. Example: A arrives at 0 ms and again at 50 ms, giving
        // repeatCount 1. The alarm prints A once with count 1 at about 100 ms. A third A at 150 ms
        // then starts a new entry with count 0.
        if (lastMessage!!.executionContextId == message.executionContextId && lastMessage!!.line == message.line &&
            lastMessage!!.column == message.column &&
            lastMessage!!.level() == message.level() &&
            lastMessage!!.url == message.url &&
            lastMessage!!.text() == message.text() &&
            lastMessage!!.parameters == message.parameters) {
          repeatCount++
          return
        }
        else {
          // Flushes the older message with its count before replacing it, so console order stays
          // intact.
          doAdd(lastMessage!!)
        }
      }

      lastMessage = message
      repeatCount = 0
      // Only a new distinct message restarts the 100 ms timer; repeats never delay the flush.
      alarm.cancelAndRequest()
    }

    @Synchronized internal fun doAdd(message: ConsoleMessageValue) {
      // Attaches the network request looked up by the message's request id, along with the current
      // repeat count.
      consolePrinter.add(WipConsoleMessageTask(message, networkManager.getRequest(message.networkRequestId)), repeatCount)
    }
  }
}
