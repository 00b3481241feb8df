// Host stand-in: the logger an admin server hands its messages to.
package com.intellij.javaee.util;

public interface ILogger {
  void debugEx(Exception exception);

  void errorEx(Exception exception);

  void debug(String message);

  void error(String message);

  void info(String message);
}
