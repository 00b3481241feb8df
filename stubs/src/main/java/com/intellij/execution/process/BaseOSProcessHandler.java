// Host stand-in: base of the handlers of operating system processes.
package com.intellij.execution.process;

public abstract class BaseOSProcessHandler extends ProcessHandler {
}
