// Host stand-in: a log console of a deployment.
package com.intellij.remoteServer.runtime.log;

import org.jetbrains.annotations.NotNull;

public interface LoggingHandler {
  void print(@NotNull String s);
}
