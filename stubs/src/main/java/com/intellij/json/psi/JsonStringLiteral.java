// Host stand-in: a JSON string; its value is the text without quotes and escapes.
package com.intellij.json.psi;

import org.jetbrains.annotations.NotNull;

public interface JsonStringLiteral extends JsonLiteral {
  @NotNull
  String getValue();
}
