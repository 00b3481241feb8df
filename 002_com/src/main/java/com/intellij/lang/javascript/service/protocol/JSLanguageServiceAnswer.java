package com.intellij.lang.javascript.service.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One answer of a service: a JSON object, routed by its "seq" (or, in the old protocol, its "command").
 */
public class JSLanguageServiceAnswer {
  @NotNull private final JsonObject myElement;

  public JSLanguageServiceAnswer(@NotNull String text) {
    JsonElement element = JsonParser.parseString(text);
    myElement = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
  }

  @NotNull
  public JsonObject getElement() {
    return myElement;
  }

  @Nullable
  public Integer getSeq() {
    JsonElement seq = myElement.get("seq");
    return seq == null || !seq.isJsonPrimitive() ? null : seq.getAsInt();
  }

  /**
   * Throws when the answer names no command.
   */
  @NotNull
  public String getCommand() {
    JsonElement command = myElement.get("command");
    if (command == null || !command.isJsonPrimitive()) throw new IllegalStateException("No command in the answer " + myElement);
    return command.getAsString();
  }

  public boolean isEmpty() {
    return myElement.size() == 0;
  }

  @Override
  public String toString() {
    return myElement.toString();
  }
}
