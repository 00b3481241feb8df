package com.jetbrains.javascript.debugger.execution

import com.intellij.execution.ExecutionResult
import org.jetbrains.concurrency.Promise

/**
 * A run that can be started for debugging: the program listens for the debugger on the given port.
 */
interface DebuggableRunProfileState {
  fun execute(debugPort: Int): Promise<ExecutionResult>
}
