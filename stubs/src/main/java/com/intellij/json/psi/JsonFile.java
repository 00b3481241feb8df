// Host stand-in: a JSON file.
package com.intellij.json.psi;

import com.intellij.psi.PsiFile;

public interface JsonFile extends JsonElement, PsiFile {
  /** The file's value: its first value child. */
  @org.jetbrains.annotations.Nullable
  default JsonValue getTopLevelValue() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, JsonValue.class);
  }
}
