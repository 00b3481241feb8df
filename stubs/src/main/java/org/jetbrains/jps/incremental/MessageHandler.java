// Replacement of the build model: receives the messages of a build.
package org.jetbrains.jps.incremental;

import org.jetbrains.jps.incremental.messages.BuildMessage;

public interface MessageHandler {
  void processMessage(BuildMessage message);
}
