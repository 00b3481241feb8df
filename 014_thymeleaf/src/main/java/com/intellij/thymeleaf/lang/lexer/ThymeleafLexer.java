/*
 * Turns a range of characters into tokens one advance at a time, keeping only the current token.
 * start records the buffer and range and lexes the first token; each advance begins at the
 * previous token's end and picks a branch from its first character. Whitespace, numbers, quoted
 * strings and &quot; strings are tried first, then the first matching entry of OPERATORS, then
 * words looked up in KEYWORDS. Every branch consumes at least one character, and BAD_CHARACTER
 * covers anything unmatched, so lexing always reaches the range end and then reports a null token
 * type.
 */
package com.intellij.thymeleaf.lang.lexer;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

/**
 * Splits an attribute value into expression tokens. ":" is SEMICOLON (it separates iteration variables from the
 * iterated expression and the branches of a condition), "::" is SELECTOR and every "}" is EXPR_END. Characters the
 * grammar only matches by their text ("#", "@", "|", "&", ";" …) are BAD_CHARACTER tokens of their own.
 */
public class ThymeleafLexer extends LexerBase {

  /**
   * Searched in order, and the first entry whose text starts at the offset wins, so each operator
   * comes before any shorter one that begins it: "}__" before "}", "?:" and "::" before ":", ">="
   * before ">". This search runs before the word branch, so "__${" and "${" become operators even
   * though '_' and '$' can start a word.
   */
  private static final Object[][] OPERATORS = {
    {"__${", OGNL_PREPROCESSING_START}, {"__*{", SELECTIONS_PREPROCESSING_START}, {"__#{", MESSAGE_PREPROCESSING_START},
    {"}__", PREPROCESSING_END}, {"&gt;", GREATER}, {"&lt;", LESS},
    {"${", OGNL_EXPR_START}, {"*{", SELECTIONS_EXPR_START}, {"#{", MESSAGE_EXPR_START}, {"@{", URL_EXPR_START},
    {"~{", FRAGMENT_EXPR_START}, {"::", SELECTOR}, {"?:", ELVIS}, {"==", EQUAL}, {"!=", NOT_EQUAL},
    {">=", GREATER_OR_EQUAL}, {"<=", LESS_OR_EQUAL}, {"&&", AND_AND}, {"||", OR_OR},
    {"{", LBRACE}, {"}", EXPR_END}, {"(", LPARENTH}, {")", RPARENTH}, {"[", LBRACKET}, {"]", RBRACKET},
    {":", SEMICOLON}, {"?", QUEST}, {"=", ASSIGN}, {"!", NOT}, {">", GREATER}, {"<", LESS}, {"+", PLUS},
    {"-", MINUS}, {"*", MULTIPLY}, {"/", DIVISION}, {"%", MODULO}, {",", COMMA}, {".", DOT},
  };

  /**
   * Whole-word, case-sensitive lookup, so "And" or "andy" stays an IDENTIFIER; it yields the same
   * sixteen types as ThymeleafTokenTypeSets.KEYWORDS.
   */
  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();

  static {
    KEYWORDS.put("and", AND);
    KEYWORDS.put("or", OR);
    KEYWORDS.put("not", NOT_KEYWORD);
    KEYWORDS.put("eq", EQ);
    KEYWORDS.put("ne", NE);
    KEYWORDS.put("lt", LT);
    KEYWORDS.put("gt", GT);
    KEYWORDS.put("le", LE);
    KEYWORDS.put("ge", GE);
    KEYWORDS.put("div", DIV);
    KEYWORDS.put("mod", MOD);
    KEYWORDS.put("true", TRUE);
    KEYWORDS.put("false", FALSE);
    KEYWORDS.put("null", NULL);
    KEYWORDS.put("instanceof", INSTANCEOF);
    KEYWORDS.put("empty", EMPTY);
  }

  private CharSequence myBuffer;
  private int myEndOffset;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEndOffset = endOffset;
    // With the end set to the start offset, advance opens its first token there; initialState is
    // ignored because getState always reports 0.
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
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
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
    return myEndOffset;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEndOffset) {
      myTokenType = null;
      return;
    }
    char c = myBuffer.charAt(myTokenStart);
    if (Character.isWhitespace(c)) {
      myTokenEnd = skip(myTokenStart, Character::isWhitespace);
      myTokenType = TokenType.WHITE_SPACE;
    }
    else if (Character.isDigit(c)) {
      lexNumber();
    }
    else if (c == '\'' || c == '"') {
      myTokenEnd = stringEnd(myTokenStart + 1, c);
      myTokenType = STRING_LITERAL;
    }
    else if (startsWith(myTokenStart, "&quot;")) {
      // 6 is the length of "&quot;"; without a closing one, as in "&quot;abc", the literal runs to
      // the range end.
      int end = indexOf(myTokenStart + 6, "&quot;");
      myTokenEnd = end < 0 ? myEndOffset : end + 6;
      myTokenType = ESCAPED_STRING_LITERAL;
    }
    else {
      Object[] operator = operatorAt(myTokenStart);
      // An operator match wins over a word; a character that starts neither becomes a
      // one-character BAD_CHARACTER.
      if (operator == null && isIdentifierStart(c)) {
        lexWord();
      }
      else {
        myTokenEnd = myTokenStart + (operator == null ? 1 : ((String)operator[0]).length());
        myTokenType = operator == null ? TokenType.BAD_CHARACTER : (IElementType)operator[1];
      }
    }
  }

  /**
   * Reads digits, then a fraction only if '.' is followed by a digit, then an exponent only after
   * a fraction. "3.14e-2" is one FLOATING_POINT_LITERAL; "3." gives INTEGER_LITERAL "3" and DOT;
   * "1e5" gives INTEGER_LITERAL "1" and IDENTIFIER "e5"; in "1.5e" the bare 'e' is left out of the
   * number.
   */
  private void lexNumber() {
    int end = skip(myTokenStart, Character::isDigit);
    myTokenType = INTEGER_LITERAL;
    if (end + 1 < myEndOffset && myBuffer.charAt(end) == '.' && Character.isDigit(myBuffer.charAt(end + 1))) {
      end = skip(end + 1, Character::isDigit);
      if (end < myEndOffset && (myBuffer.charAt(end) == 'e' || myBuffer.charAt(end) == 'E')) {
        int exponent = end + 1;
        if (exponent < myEndOffset && (myBuffer.charAt(exponent) == '+' || myBuffer.charAt(exponent) == '-')) exponent++;
        if (exponent < myEndOffset && Character.isDigit(myBuffer.charAt(exponent))) end = skip(exponent, Character::isDigit);
      }
      myTokenType = FLOATING_POINT_LITERAL;
    }
    myTokenEnd = end;
  }

  /** A word; words joined by hyphens ("main-menu") make one STRING_IDENTIFIER. */
  private void lexWord() {
    int end = skip(myTokenStart, ThymeleafLexer::isIdentifierPart);
    boolean hyphenated = false;
    // A hyphen joins two parts only when a letter follows it, so "a-1" lexes as IDENTIFIER, MINUS,
    // INTEGER_LITERAL.
    while (end + 1 < myEndOffset && myBuffer.charAt(end) == '-' && Character.isLetter(myBuffer.charAt(end + 1))) {
      end = skip(end + 1, ThymeleafLexer::isIdentifierPart);
      hyphenated = true;
    }
    myTokenEnd = end;
    IElementType keyword = KEYWORDS.get(myBuffer.subSequence(myTokenStart, end).toString());
    // A hyphenated word is never a keyword, as in "not-empty".
    myTokenType = hyphenated ? STRING_IDENTIFIER : keyword != null ? keyword : IDENTIFIER;
  }

  @Nullable
  private Object[] operatorAt(int offset) {
    for (Object[] operator : OPERATORS) {
      if (startsWith(offset, (String)operator[0])) return operator;
    }
    return null;
  }

  /**
   * Starts just past the opening quote and returns the offset after the closing one; a backslash
   * skips the next character, so an escaped quote does not close the string. An unterminated
   * string ends at myEndOffset, which also caps a trailing backslash that jumped past the end.
   */
  private int stringEnd(int offset, char quote) {
    while (offset < myEndOffset) {
      char c = myBuffer.charAt(offset);
      if (c == '\\') offset += 2;
      else if (c == quote) return offset + 1;
      else offset++;
    }
    return myEndOffset;
  }

  private boolean startsWith(int offset, String text) {
    // Checked first so charAt never reads beyond the range.
    if (offset + text.length() > myEndOffset) return false;
    for (int i = 0; i < text.length(); i++) {
      if (myBuffer.charAt(offset + i) != text.charAt(i)) return false;
    }
    return true;
  }

  private int indexOf(int offset, String text) {
    for (int i = offset; i < myEndOffset; i++) {
      if (startsWith(i, text)) return i;
    }
    return -1;
  }

  private int skip(int offset, CharCondition condition) {
    while (offset < myEndOffset && condition.value(myBuffer.charAt(offset))) offset++;
    return offset;
  }

  private static boolean isIdentifierStart(char c) {
    return Character.isLetter(c) || c == '_' || c == '$';
  }

  private static boolean isIdentifierPart(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$';
  }

  private interface CharCondition {
    boolean value(char c);
  }
}
