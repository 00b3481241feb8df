// Host stand-in: inserts the parentheses of a call after a completed function name.
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSInsertHandler {
  private JSInsertHandler() {
  }

  /** Whether the text at the element already starts a call's arguments, so no parentheses are needed. */
  public static boolean weAreNearCall(@Nullable PsiElement element, char completionChar) {
    String text = element == null ? null : element.getText();
    return text != null && text.startsWith("(");
  }

  /** Inserts "()" at the tail; the caret stays before them and the tail moves after them. */
  public static void insertBraces(@NotNull InsertionContext context) {
    int tail = context.getTailOffset();
    context.getDocument().insertString(tail, "()");
    context.setTailOffset(tail + 2);
  }
}
