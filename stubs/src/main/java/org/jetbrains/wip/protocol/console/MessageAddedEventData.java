// Host stand-in: the browser protocol's "a console message was added" event.
package org.jetbrains.wip.protocol.console;

import org.jetbrains.jsonProtocol.EventType;

public final class MessageAddedEventData {
  public static final EventType<MessageAddedEventData> TYPE = new EventType<>("Console.messageAdded", MessageAddedEventData.class);

  private ConsoleMessageValue message;

  public ConsoleMessageValue message() {
    return message;
  }
}
