// Host stand-in: a JSON object and its properties.
package com.intellij.json.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface JsonObject extends JsonValue {
  @NotNull
  List<JsonProperty> getPropertyList();

  /** The first property of the name. */
  @Nullable
  JsonProperty findProperty(@NotNull String name);
}
