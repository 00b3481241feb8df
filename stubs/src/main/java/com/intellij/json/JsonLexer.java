// Host stand-in: splits JSON text into tokens (strings in either quotes, numbers, words, comments, white space).
package com.intellij.json;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsonLexer extends LexerBase {
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myStart;
  private int myTokenEnd;
  private IElementType myType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public int getState() {
    return 0;
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return myType;
  }

  @Override
  public int getTokenStart() {
    return myStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  @Override
  public void advance() {
    myStart = myTokenEnd;
    if (myStart >= myEnd) {
      myType = null;
      return;
    }
    char c = myBuffer.charAt(myStart);
    int i = myStart + 1;
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      myType = TokenType.WHITE_SPACE;
    }
    else if (c == '/' && i < myEnd && myBuffer.charAt(i) == '/') {
      while (i < myEnd && myBuffer.charAt(i) != '\n') i++;
      myType = JsonElementTypes.LINE_COMMENT;
    }
    else if (c == '/' && i < myEnd && myBuffer.charAt(i) == '*') {
      int close = myBuffer.subSequence(0, myEnd).toString().indexOf("*/", myStart + 2);
      i = close < 0 ? myEnd : close + 2;
      myType = JsonElementTypes.BLOCK_COMMENT;
    }
    else if (c == '"' || c == '\'') {
      while (i < myEnd && myBuffer.charAt(i) != c && myBuffer.charAt(i) != '\n') {
        if (myBuffer.charAt(i) == '\\') i++;
        i++;
      }
      if (i < myEnd && myBuffer.charAt(i) == c) i++;
      myType = c == '"' ? JsonElementTypes.DOUBLE_QUOTED_STRING : JsonElementTypes.SINGLE_QUOTED_STRING;
    }
    else if (c == '-' || Character.isDigit(c)) {
      while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || "+-.".indexOf(myBuffer.charAt(i)) >= 0)) i++;
      myType = JsonElementTypes.NUMBER;
    }
    else if (Character.isJavaIdentifierStart(c)) {
      while (i < myEnd && Character.isJavaIdentifierPart(myBuffer.charAt(i))) i++;
      String word = myBuffer.subSequence(myStart, i).toString();
      myType = "true".equals(word) ? JsonElementTypes.TRUE : "false".equals(word) ? JsonElementTypes.FALSE
             : "null".equals(word) ? JsonElementTypes.NULL : JsonElementTypes.IDENTIFIER;
    }
    else {
      myType = switch (c) {
        case '{' -> JsonElementTypes.L_CURLY;
        case '}' -> JsonElementTypes.R_CURLY;
        case '[' -> JsonElementTypes.L_BRACKET;
        case ']' -> JsonElementTypes.R_BRACKET;
        case ':' -> JsonElementTypes.COLON;
        case ',' -> JsonElementTypes.COMMA;
        default -> TokenType.BAD_CHARACTER;
      };
    }
    myTokenEnd = i;
  }
}
