// Replacement of the build model: a message of a build.
package org.jetbrains.jps.incremental.messages;

import org.jetbrains.annotations.NotNull;

public class BuildMessage {
  private final String myMessageText;

  public BuildMessage(@NotNull String messageText) {
    myMessageText = messageText;
  }

  @NotNull
  public String getMessageText() {
    return myMessageText;
  }
}
