// Host stand-in: the text of an editor.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public interface Document {
  @NotNull
  String getText();

  void setText(@NotNull CharSequence text);
}
