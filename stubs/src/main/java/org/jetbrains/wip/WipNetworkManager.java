// Host stand-in: the page's network requests, known from the browser's "request will be sent" events.
package org.jetbrains.wip;

import com.google.gson.JsonObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jsonProtocol.EventType;
import org.jetbrains.wip.protocol.network.RequestValue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WipNetworkManager {
  private static final EventType<RequestWillBeSent> REQUEST_WILL_BE_SENT = new EventType<>("Network.requestWillBeSent", RequestWillBeSent.class);

  private static final class RequestWillBeSent {
    private String requestId;
    private RequestValue request;
  }

  private final Map<String, RequestValue> myRequests = new ConcurrentHashMap<>();

  public WipNetworkManager(@NotNull WipCommandProcessor commandProcessor) {
    commandProcessor.getEventMap().add(REQUEST_WILL_BE_SENT, event -> myRequests.put(event.requestId, event.request));
  }

  @Nullable
  public RequestValue getRequest(@Nullable String requestId) {
    return requestId == null ? null : myRequests.get(requestId);
  }
}
