/*
 * Groups token types by category for callers that test a token against a set.
 */
package com.intellij.thymeleaf.lang.lexer;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

public interface ThymeleafTokenTypeSets {
  TokenSet WHITESPACES = TokenSet.create(TokenType.WHITE_SPACE);

  TokenSet KEYWORDS = TokenSet.create(TRUE, FALSE, NULL, INSTANCEOF, EMPTY, AND, OR, NOT_KEYWORD, EQ, NE, LT, GT, LE, GE, DIV, MOD);

  /**
   * MINUS is in BINARY_OPERATIONS too, so membership here does not mean a minus is unary.
   */
  TokenSet UNARY_OPERATIONS = TokenSet.create(MINUS, NOT, NOT_KEYWORD, EMPTY);

  TokenSet BINARY_OPERATIONS = TokenSet.create(PLUS, MINUS, MULTIPLY, DIVISION, MODULO, CONCAT, AND_AND, OR_OR, EQUAL, NOT_EQUAL, GREATER,
                                               GREATER_OR_EQUAL, LESS, LESS_OR_EQUAL, QUEST, ELVIS);
}
