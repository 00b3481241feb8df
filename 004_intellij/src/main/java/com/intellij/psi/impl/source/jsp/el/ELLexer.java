/*
 * start stores the range and calls advance once, so a token is ready straight away. Each advance
 * begins where the previous token ended and takes on the state that token chose (myNextState), so
 * getState reports the brace depth at the current token's start. At depth 0 lexTemplate runs, and
 * at any other depth lexExpression runs. '{' raises the depth and '}' lowers it; at depth 1, '}'
 * ends the expression.
 */
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.jsp.el.ELTokenType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Splits text holding expressions into tokens: template text outside ${...} and #{...}, the expression tokens inside.
 * The state is the depth of braces: 0 outside an expression, 1 inside, more inside set and map constructions.
 */
public class ELLexer extends LexerBase implements ELTokenType {
  /**
   * Maps each keyword's text to its token, so an identifier whose text matches becomes that
   * keyword instead.
   */
  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();
  /** The operator tokens, named by their text; the two-character ones first. */
  private static final IElementType[] OPERATORS = {JSP_EL_ARROW, JSP_EL_CONCAT, JSP_EL_LESS_OR_EQUAL, JSP_EL_GREATER_OR_EQUAL,
    JSP_EL_NOT_EQUAL, JSP_EL_EQUAL, JSP_EL_AND_AND, JSP_EL_OR_OR, JSP_EL_NOT, JSP_EL_LESS, JSP_EL_GREATER, JSP_EL_MINUS, JSP_EL_PLUS,
    JSP_EL_DIVISION, JSP_EL_MODULO, JSP_EL_MULTIPLY, JSP_EL_DOT, JSP_EL_COMMA, JSP_EL_QUEST, JSP_EL_COLON, JSP_EL_SEMICOLON, JSP_EL_ASSIGN,
    JSP_EL_LPARENTH, JSP_EL_RPARENTH, JSP_EL_LBRACKET, JSP_EL_RBRACKET};

  static {
    for (IElementType keyword : JSP_EL_KEYWORDS.getTypes()) KEYWORDS.put(keyword.toString(), keyword);
  }

  private CharSequence myBuffer;
  private int myEnd;
  private int myStart;
  private int myTokenEnd;
  private int myState;
  /**
   * The state that holds from the end of the current token; advance copies it into myState before
   * lexing the next token.
   */
  private int myNextState;
  private IElementType myType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    myNextState = initialState;
    // advance starts from myTokenEnd, which is why that field is set to startOffset first.
    advance();
  }

  @Override
  public int getState() {
    return myState;
  }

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
    myState = myNextState;
    if (myStart >= myEnd) {
      // A null type marks the end of the range.
      myType = null;
      return;
    }
    if (myState == 0) lexTemplate();
    else lexExpression();
  }

  private boolean startsExpression(int i) {
    // Both characters must lie before myEnd, so a '$' or '#' as the last character stays template
    // text.
    return i + 1 < myEnd && (myBuffer.charAt(i) == '$' || myBuffer.charAt(i) == '#') && myBuffer.charAt(i + 1) == '{';
  }

  private void lexTemplate() {
    if (startsExpression(myStart)) {
      myType = myBuffer.charAt(myStart) == '$' ? JSP_EL_EXPRESSION_START : JSP_EL_JSF_EXPRESSION_START;
      myTokenEnd = myStart + 2;
      myNextState = 1;
      return;
    }
    int i = myStart;
    while (i < myEnd && !startsExpression(i)) i++;
    myType = JSP_EL_TEMPLATE_TEXT;
    myTokenEnd = i;
  }

  private void lexExpression() {
    char c = myBuffer.charAt(myStart);
    int i = myStart;
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      token(TokenType.WHITE_SPACE, i);
    }
    else if (Character.isJavaIdentifierStart(c)) {
      while (i < myEnd && Character.isJavaIdentifierPart(myBuffer.charAt(i))) i++;
      IElementType keyword = KEYWORDS.get(myBuffer.subSequence(myStart, i).toString());
      token(keyword != null ? keyword : JSP_EL_IDENTIFIER, i);
    }
    else if (Character.isDigit(c) || c == '.' && myStart + 1 < myEnd && Character.isDigit(myBuffer.charAt(myStart + 1))) {
      boolean floating = false;
      while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
      // A fraction is taken when '.' is followed by a digit, or when the token itself began with
      // '.'; "1.5" is floating, while in "1.x" only "1" is an integer and the dot is lexed next as
      // an operator.
      if (i + 1 < myEnd && myBuffer.charAt(i) == '.' && Character.isDigit(myBuffer.charAt(i + 1)) || i < myEnd && myBuffer.charAt(i) == '.' && i == myStart) {
        floating = true;
        i++;
        while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
      }
      // An exponent counts only when a digit follows the e and any sign; "2e-3" is floating, while
      // in "2e" the "e" is left to be lexed as an identifier.
      if (i < myEnd && (myBuffer.charAt(i) == 'e' || myBuffer.charAt(i) == 'E')) {
        int j = i + 1;
        if (j < myEnd && (myBuffer.charAt(j) == '+' || myBuffer.charAt(j) == '-')) j++;
        if (j < myEnd && Character.isDigit(myBuffer.charAt(j))) {
          floating = true;
          i = j;
          while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
        }
      }
      token(floating ? JSP_EL_FLOATING_POINT_LITERAL : JSP_EL_INTEGER_LITERAL, i);
    }
    else if (c == '\'' || c == '"') {
      i++;
      while (i < myEnd && myBuffer.charAt(i) != c) i += myBuffer.charAt(i) == '\\' ? 2 : 1;
      // An unclosed string runs to the end; after a trailing backslash i can pass myEnd by one,
      // which Math.min clamps.
      token(JSP_EL_STRING_LITERAL, Math.min(i + 1, myEnd));
    }
    else if (c == '{') {
      token(JSP_EL_LBRACE, i + 1);
      myNextState = myState + 1;
    }
    else if (c == '}') {
      // In "${{a}}" the inner '}' is at depth 2 and gives a brace, and the outer one at depth 1
      // ends the expression and returns to depth 0.
      token(myState == 1 ? JSP_EL_EXPRESSION_END : JSP_EL_RBRACE, i + 1);
      myNextState = myState - 1;
    }
    else {
      // The first match wins, so "<=" is found before "<" because the longer operators come first
      // in OPERATORS.
      for (IElementType operator : OPERATORS) {
        final String text = operator.toString();
        if (regionMatches(myStart, text)) {
          token(operator, myStart + text.length());
          return;
        }
      }
      // A character that starts no token becomes a one-character bad-character token, so lexing
      // always moves forward.
      token(JSP_EL_BAD_CHARACTER, i + 1);
    }
  }

  private boolean regionMatches(int offset, String text) {
    // An operator that would run past myEnd cannot match.
    if (offset + text.length() > myEnd) return false;
    for (int k = 0; k < text.length(); k++) {
      if (myBuffer.charAt(offset + k) != text.charAt(k)) return false;
    }
    return true;
  }

  /**
   * Leaves myNextState alone, so the depth carries over unless the caller changes it.
   */
  private void token(IElementType type, int end) {
    myType = type;
    myTokenEnd = end;
  }
}
