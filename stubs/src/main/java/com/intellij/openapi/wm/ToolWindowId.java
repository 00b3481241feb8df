// Host stand-in: the ids of the host's own tool windows.
package com.intellij.openapi.wm;

public interface ToolWindowId {
  String RUN = "Run";
  String DEBUG = "Debug";
  String MESSAGES_WINDOW = "Messages";
}
