// Host stand-in: the text of an editor.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public interface Document {
  @NotNull
  String getText();

  void setText(@NotNull CharSequence text);

  @NotNull
  default CharSequence getCharsSequence() {
    return getText();
  }

  default int getTextLength() {
    return getText().length();
  }

  default void insertString(int offset, @NotNull CharSequence text) {
    String old = getText();
    setText(old.substring(0, offset) + text + old.substring(offset));
  }
}
