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

  /** Counts changes of the text. */
  default long getModificationStamp() {
    return 0;
  }

  /** The number of lines; an empty text has one, a text ending in a line break has an empty last line. */
  default int getLineCount() {
    String text = getText();
    int count = 1;
    for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '\n') count++;
    return count;
  }

  /** The 0-based line of the offset. */
  default int getLineNumber(int offset) {
    String text = getText();
    if (offset < 0 || offset > text.length()) throw new IndexOutOfBoundsException("Wrong offset: " + offset);
    int line = 0;
    for (int i = 0; i < offset; i++) if (text.charAt(i) == '\n') line++;
    return line;
  }

  default int getLineStartOffset(int line) {
    if (line < 0 || line >= getLineCount()) throw new IndexOutOfBoundsException("Wrong line: " + line);
    String text = getText();
    int offset = 0;
    for (int l = 0; l < line; l++) offset = text.indexOf('\n', offset) + 1;
    return offset;
  }

  /** The offset of the line's end, before its line break. */
  default int getLineEndOffset(int line) {
    int start = getLineStartOffset(line);
    int end = getText().indexOf('\n', start);
    return end < 0 ? getTextLength() : end;
  }
}
