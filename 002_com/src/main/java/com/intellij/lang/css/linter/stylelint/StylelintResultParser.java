package com.intellij.lang.css.linter.stylelint;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.javascript.linter.JSLinterError;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the JSON report of the style linter (-f json): an array with one result per file, each with its warnings
 * {"line", "column", "rule", "severity", "text"}.
 */
public class StylelintResultParser {
  /**
   * The warnings of the report; null when stdout is not such a report.
   */
  @Nullable
  public List<JSLinterError> parse(@NotNull String stdout) {
    JsonElement root;
    try {
      root = JsonParser.parseString(stdout.trim());
    }
    catch (JsonParseException e) {
      return null;
    }
    if (!root.isJsonArray()) {
      return null;
    }
    List<JSLinterError> errors = new ArrayList<>();
    for (JsonElement result : root.getAsJsonArray()) {
      if (!result.isJsonObject()) return null;
      JsonElement warnings = ((JsonObject)result).get("warnings");
      if (warnings == null || !warnings.isJsonArray()) continue;
      for (JsonElement warning : (JsonArray)warnings) {
        if (!warning.isJsonObject()) continue;
        JsonObject object = (JsonObject)warning;
        int line = getInt(object, "line");
        int column = getInt(object, "column");
        String rule = getString(object, "rule");
        String text = getString(object, "text");
        if (text == null) continue;
        // the text ends with the rule in parentheses, which is kept apart as the error's code
        String suffix = rule == null ? null : " (" + rule + ")";
        if (suffix != null && text.endsWith(suffix)) {
          text = text.substring(0, text.length() - suffix.length());
        }
        HighlightSeverity severity = "warning".equals(getString(object, "severity")) ? HighlightSeverity.WARNING : HighlightSeverity.ERROR;
        errors.add(new JSLinterError(line, column, text, rule, severity));
      }
    }
    return errors;
  }

  private static int getInt(@NotNull JsonObject object, @NotNull String name) {
    JsonElement element = object.get(name);
    return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber() ? element.getAsInt() : 1;
  }

  @Nullable
  private static String getString(@NotNull JsonObject object, @NotNull String name) {
    JsonElement element = object.get(name);
    return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
  }
}
