// Host stand-in: splits JSON text into tokens (strings in either quotes, numbers, words, comments, white space).
package com.intellij.json;

import com.intellij.lexer.StandInLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class JsonLexer extends StandInLexer {
  @Override
  protected void lexToken(@NotNull CharSequence buffer, int start, int end) {
    char c = buffer.charAt(start);
    int i = start + 1;
    IElementType type;
    if (Character.isWhitespace(c)) {
      while (i < end && Character.isWhitespace(buffer.charAt(i))) i++;
      type = TokenType.WHITE_SPACE;
    }
    else if (c == '/' && i < end && buffer.charAt(i) == '/') {
      while (i < end && buffer.charAt(i) != '\n') i++;
      type = JsonElementTypes.LINE_COMMENT;
    }
    else if (c == '/' && i < end && buffer.charAt(i) == '*') {
      int close = buffer.subSequence(0, end).toString().indexOf("*/", start + 2);
      i = close < 0 ? end : close + 2;
      type = JsonElementTypes.BLOCK_COMMENT;
    }
    else if (c == '"' || c == '\'') {
      while (i < end && buffer.charAt(i) != c && buffer.charAt(i) != '\n') {
        if (buffer.charAt(i) == '\\') i++;
        i++;
      }
      if (i < end && buffer.charAt(i) == c) i++;
      type = c == '"' ? JsonElementTypes.DOUBLE_QUOTED_STRING : JsonElementTypes.SINGLE_QUOTED_STRING;
    }
    else if (c == '-' || Character.isDigit(c)) {
      while (i < end && (Character.isLetterOrDigit(buffer.charAt(i)) || "+-.".indexOf(buffer.charAt(i)) >= 0)) i++;
      type = JsonElementTypes.NUMBER;
    }
    else if (Character.isJavaIdentifierStart(c)) {
      while (i < end && Character.isJavaIdentifierPart(buffer.charAt(i))) i++;
      String word = buffer.subSequence(start, i).toString();
      type = "true".equals(word) ? JsonElementTypes.TRUE : "false".equals(word) ? JsonElementTypes.FALSE
           : "null".equals(word) ? JsonElementTypes.NULL : JsonElementTypes.IDENTIFIER;
    }
    else {
      type = switch (c) {
        case '{' -> JsonElementTypes.L_CURLY;
        case '}' -> JsonElementTypes.R_CURLY;
        case '[' -> JsonElementTypes.L_BRACKET;
        case ']' -> JsonElementTypes.R_BRACKET;
        case ':' -> JsonElementTypes.COLON;
        case ',' -> JsonElementTypes.COMMA;
        default -> TokenType.BAD_CHARACTER;
      };
    }
    token(type, i);
  }
}
