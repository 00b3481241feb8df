// Host stand-in: the handlers of the browser's protocol events, by event.
package org.jetbrains.wip;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jsonProtocol.EventType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class EventMap {
  private final Map<String, List<Consumer<JsonElement>>> myHandlers = new ConcurrentHashMap<>();
  private final Gson myGson;

  EventMap(@NotNull Gson gson) {
    myGson = gson;
  }

  public <T> void add(@NotNull EventType<T> type, @NotNull Consumer<T> handler) {
    myHandlers.computeIfAbsent(type.getMethodName(), k -> new CopyOnWriteArrayList<>())
      .add(params -> handler.accept(myGson.fromJson(params, type.getDataType())));
  }

  void handleEvent(@NotNull String method, @Nullable JsonElement params) {
    List<Consumer<JsonElement>> handlers = myHandlers.get(method);
    if (handlers == null) return;
    for (Consumer<JsonElement> handler : handlers) handler.accept(params == null ? new JsonObject() : params);
  }
}
