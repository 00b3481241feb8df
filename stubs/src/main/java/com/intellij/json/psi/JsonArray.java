// Host stand-in: a JSON array.
package com.intellij.json.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface JsonArray extends JsonValue {
  @NotNull
  List<JsonValue> getValueList();
}
