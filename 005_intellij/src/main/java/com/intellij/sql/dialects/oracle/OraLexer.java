/*
 * Turns a range of a char sequence into tokens one at a time, carrying no state between them.
 * start stores the range and reads the first token. Each advance looks at the characters where the
 * last token ended, picks a kind by the first one or two of them, and records start, end and type
 * for the getters. The keyword and operator tables are filled once, by reflection over the public
 * fields of OraTypes, keyed by each token type's text.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokenType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Splits the dialect's SQL into the token types of {@link OraTypes}: keywords (in any letter case), names, quoted
 * names, numbers, strings ({@code 'it''s'}, {@code N'...'}), operators, punctuation, white space and comments.
 */
public class OraLexer extends LexerBase {
  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();
  private static final Map<String, IElementType> OPERATORS = new HashMap<>();

  static {
    // Every public field of OraTypes is read as a static value and cast to IElementType, so all of
    // them must be element types.
    for (Field field : OraTypes.class.getFields()) {
      try {
        Object type = field.get(null);
        if (SqlTokenType.isKind((IElementType)type, SqlTokenType.Kind.KEYWORD) ||
            SqlTokenType.isKind((IElementType)type, SqlTokenType.Kind.RESERVED_KEYWORD)) {
          KEYWORDS.put(type.toString(), (IElementType)type);
        }
        else if (SqlTokenType.isKind((IElementType)type, SqlTokenType.Kind.OTHER)) {
          OPERATORS.put(type.toString(), (IElementType)type);
        }
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    // Extra spellings of not-equal, needed because the loop above keys each type by one text only.
    OPERATORS.put("!=", ORA_OP_NE);
    OPERATORS.put("^=", ORA_OP_NE);
  }

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    // advance starts reading at myTokenEnd, so setting it to startOffset makes the first token
    // begin there; initialState is not used.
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
    return myEnd;
  }

  private char at(int offset) {
    // Past the range this returns 0, which matches none of the tests, so look-ahead such as at(i +
    // 1) never reads beyond myEnd.
    return offset < myEnd ? myBuffer.charAt(offset) : 0;
  }

  @Override
  public void advance() {
    int i = myTokenStart = myTokenEnd;
    if (i >= myEnd) {
      myTokenType = null;
      return;
    }
    char c = at(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(at(i))) i++;
      finish(i, TokenType.WHITE_SPACE);
    }
    else if (c == '-' && at(i + 1) == '-') {
      while (i < myEnd && at(i) != '\n') i++;
      // The comment stops before the newline, which becomes part of the next white-space token.
      finish(i, ORA_LINE_COMMENT);
    }
    else if (c == '/' && at(i + 1) == '*') {
      i += 2;
      while (i < myEnd && !(at(i) == '*' && at(i + 1) == '/')) i++;
      // An unclosed comment runs to the end of the range: the loop stops at myEnd, and Math.min
      // keeps i + 2 from passing it.
      finish(Math.min(i + 2, myEnd), ORA_BLOCK_COMMENT);
    }
    else if (c == '\'' || (c == 'n' || c == 'N') && at(i + 1) == '\'') {
      // With an N prefix, the scan starts at the quote after it while the token still starts at N,
      // so N'ab' is one 5-character string token.
      finish(quoted(c == '\'' ? i : i + 1, '\''), ORA_STRING_LITERAL);
    }
    else if (c == '"') {
      finish(quoted(i, '"'), ORA_QUOTED_IDENT);
    }
    else if (Character.isDigit(c) || c == '.' && Character.isDigit(at(i + 1)) && (i == 0 || at(i - 1) != '.')) {
      // A leading dot starts a number only with a digit after it and no dot before it, so neither
      // dot of 1..5 is read as part of a number.
      number(i);
    }
    else if (Character.isLetter(c)) {
      int end = wordEnd(i);
      // Keywords match in any letter case through the Locale.ROOT upper-case form, and any other
      // word is an identifier. Words may hold letters, digits, _, $ and #.
      IElementType keyword = KEYWORDS.get(myBuffer.subSequence(i, end).toString().toUpperCase(Locale.ROOT));
      finish(end, keyword != null ? keyword : ORA_IDENT);
    }
    else {
      // Two-character operators are looked up before single ones, so != becomes one ORA_OP_NE
      // token rather than ! and =. A character found in neither lookup becomes a one-character
      // BAD_CHARACTER.
      IElementType operator = i + 1 < myEnd ? OPERATORS.get(myBuffer.subSequence(i, i + 2).toString()) : null;
      if (operator != null) {
        finish(i + 2, operator);
      }
      else {
        operator = OPERATORS.get(String.valueOf(c));
        finish(i + 1, operator != null ? operator : TokenType.BAD_CHARACTER);
      }
    }
  }

  private void finish(int end, IElementType type) {
    myTokenEnd = end;
    myTokenType = type;
  }

  private int wordEnd(int i) {
    while (i < myEnd && (Character.isLetterOrDigit(at(i)) || at(i) == '_' || at(i) == '$' || at(i) == '#')) i++;
    return i;
  }

  /** The end of a quoted text starting at the quote at {@code i}; a doubled quote stands for one. */
  private int quoted(int i, char quote) {
    i++;
    while (i < myEnd) {
      if (at(i) == quote) {
        // A quote followed by a second quote is kept as text; any other quote ends the token, so
        // 'it''s' ends after its last quote. With no closing quote, the token runs to myEnd.
        if (at(i + 1) != quote) return i + 1;
        i++;
      }
      i++;
    }
    return myEnd;
  }

  /** Digits, a fraction and an exponent; a keyword that starts with digits (an algorithm name) stays whole. */
  private void number(int start) {
    int word = wordEnd(start);
    // The whole word, letters included, is looked up first. When it is no keyword, only the
    // numeric part is taken, so 12ab gives the number 12 and then the identifier ab.
    IElementType keyword = KEYWORDS.get(myBuffer.subSequence(start, word).toString().toUpperCase(Locale.ROOT));
    if (keyword != null) {
      finish(word, keyword);
      return;
    }
    int i = start;
    while (Character.isDigit(at(i))) i++;
    // A dot followed by another dot is not a fraction, which leaves 1..5 as a range.
    if (at(i) == '.' && at(i + 1) != '.') {
      i++;
      while (Character.isDigit(at(i))) i++;
    }
    // An exponent is taken only when a digit, or a sign and a digit, follow the e; otherwise 1e is
    // the number 1 and the e starts the next token. i += 2 passes the e and the sign or first
    // digit.
    if ((at(i) == 'e' || at(i) == 'E') &&
        (Character.isDigit(at(i + 1)) || (at(i + 1) == '+' || at(i + 1) == '-') && Character.isDigit(at(i + 2)))) {
      i += 2;
      while (Character.isDigit(at(i))) i++;
    }
    finish(i, ORA_NUMBER_LITERAL);
  }
}
