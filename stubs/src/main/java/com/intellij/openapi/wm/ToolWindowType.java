// Host stand-in: how a tool window is shown.
package com.intellij.openapi.wm;

public enum ToolWindowType {
  FLOATING
}
