// Host stand-in: a property of a JSON object: its name and value.
package com.intellij.json.psi;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JsonProperty extends JsonElement, PsiNamedElement {
  @NotNull
  @Override
  String getName();

  @Nullable
  JsonValue getValue();
}
