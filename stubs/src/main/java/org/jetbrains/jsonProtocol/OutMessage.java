// Host stand-in: a protocol message written as JSON; subclasses write their fields when constructed.
package org.jetbrains.jsonProtocol;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class OutMessage {
  private final JsonObject myObject = new JsonObject();

  public final void writeList(@NotNull String name, @Nullable List<? extends OutMessage> value) {
    if (value == null) return;
    JsonArray array = new JsonArray();
    for (OutMessage message : value) array.add(message.myObject);
    myObject.add(name, array);
  }

  public final void writeStringList(@NotNull String name, @Nullable List<String> value) {
    if (value == null) return;
    JsonArray array = new JsonArray();
    for (String item : value) array.add(item);
    myObject.add(name, array);
  }

  public final void writeMessage(@NotNull String name, @Nullable OutMessage value) {
    if (value != null) myObject.add(name, value.myObject);
  }

  public final void writeString(@NotNull String name, @Nullable String value) {
    if (value != null) myObject.addProperty(name, value);
  }

  public final void writeValue(@NotNull String name, @NotNull Object value) {
    if (value instanceof Boolean) myObject.addProperty(name, (Boolean)value);
    else if (value instanceof Number) myObject.addProperty(name, (Number)value);
    else myObject.addProperty(name, value.toString());
  }

  public final void writeJson(@NotNull String name, @NotNull JsonElement value) {
    myObject.add(name, value);
  }

  /** The fields written so far, as a JSON object. */
  @NotNull
  public final JsonObject toJson() {
    return myObject.deepCopy();
  }

  @Override
  public String toString() {
    return myObject.toString();
  }
}
