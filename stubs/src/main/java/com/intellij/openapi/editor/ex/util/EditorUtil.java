// Host stand-in: editor helpers.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

public class EditorUtil {
  /** The selected range (empty at the caret when nothing is selected). */
  @NotNull
  public static TextRange getSelectionInAnyMode(@NotNull Editor editor) {
    SelectionModel selection = editor.getSelectionModel();
    return new TextRange(selection.getSelectionStart(), selection.getSelectionEnd());
  }
}
