// Host stand-in: shows hints in an editor. The stand-in has no display: a question hint is not shown and its action
// waits for the user, who never answers.
package com.intellij.codeInsight.hint;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public class HintManager {
  private static final HintManager INSTANCE = new HintManager();

  @NotNull
  public static HintManager getInstance() {
    return INSTANCE;
  }

  public void showQuestionHint(@NotNull Editor editor, @NotNull String hintText, int offset1, int offset2, @NotNull QuestionAction action) {
  }
}
