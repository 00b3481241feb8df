// Host stand-in: the script debugger's application settings.
package com.intellij.javascript.debugger.settings;

import com.intellij.ide.plugins.PluginRegistry;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps one flag in memory; the real settings are persisted.
 */
public class JavaScriptDebuggerSettings {
  private volatile boolean myCaptureAsyncStackTraces = true;

  @NotNull
  public static JavaScriptDebuggerSettings getInstance() {
    return PluginRegistry.getInstance().getService(null, JavaScriptDebuggerSettings.class);
  }

  public boolean isCaptureAsyncStackTraces() {
    return myCaptureAsyncStackTraces;
  }

  public void setCaptureAsyncStackTraces(boolean value) {
    myCaptureAsyncStackTraces = value;
  }
}
