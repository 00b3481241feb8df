// Host stand-in: the browser protocol's client side: sends commands as JSON through the transport, resolves each
// command's promise from its response and hands events to the event map.
package org.jetbrains.wip;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.jsonProtocol.Request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class WipCommandProcessor {
  private final Gson myGson = new Gson();
  private final EventMap myEventMap = new EventMap(myGson);
  private final Consumer<String> myTransport;
  private final AtomicInteger myLastId = new AtomicInteger();
  private final Map<Integer, Pending<?>> myPending = new ConcurrentHashMap<>();

  private record Pending<T>(Class<T> resultType, AsyncPromise<T> promise) {
  }

  /** The transport writes a message to the browser. */
  public WipCommandProcessor(@NotNull Consumer<String> transport) {
    myTransport = transport;
  }

  @NotNull
  public EventMap getEventMap() {
    return myEventMap;
  }

  @NotNull
  public <T> Promise<T> send(@NotNull Request<T> request) {
    int id = myLastId.incrementAndGet();
    AsyncPromise<T> promise = new AsyncPromise<>();
    myPending.put(id, new Pending<>(request.getResultType(), promise));
    JsonObject message = new JsonObject();
    message.addProperty("id", id);
    message.addProperty("method", request.getMethodName());
    message.add("params", request.toJson());
    myTransport.accept(message.toString());
    return promise;
  }

  /** A message from the browser: the response to a command, or an event. */
  public void processIncomingJson(@NotNull String json) {
    JsonObject message = JsonParser.parseString(json).getAsJsonObject();
    if (message.has("id")) {
      Pending<?> pending = myPending.remove(message.get("id").getAsInt());
      if (pending != null) complete(pending, message);
    }
    else {
      myEventMap.handleEvent(message.get("method").getAsString(), message.get("params"));
    }
  }

  private <T> void complete(Pending<T> pending, JsonObject message) {
    if (message.has("error")) {
      pending.promise().setError(message.getAsJsonObject("error").get("message").getAsString());
    }
    else if (pending.resultType() == Void.class || !message.has("result")) {
      pending.promise().setResult(null);
    }
    else {
      pending.promise().setResult(myGson.fromJson(message.get("result"), pending.resultType()));
    }
  }
}
