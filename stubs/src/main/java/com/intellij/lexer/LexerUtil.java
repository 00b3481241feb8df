// Host stand-in: lexer helpers.
package com.intellij.lexer;

import org.jetbrains.annotations.NotNull;

public class LexerUtil {
  @NotNull
  public static String getTokenText(@NotNull Lexer lexer) {
    return lexer.getBufferSequence().subSequence(lexer.getTokenStart(), lexer.getTokenEnd()).toString();
  }
}
