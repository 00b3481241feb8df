// Host stand-in: console helpers. The stand-in console shows plain text, so highlighted text is printed as it is.
package com.intellij.execution.impl;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import org.jetbrains.annotations.NotNull;

public class ConsoleViewUtil {
  public static void printWithHighlighting(@NotNull ConsoleView console, @NotNull String text, @NotNull SyntaxHighlighter highlighter) {
    console.print(text, ConsoleViewContentType.NORMAL_OUTPUT);
  }
}
