/*
 * Defines the token types that the expression-language lexer and parser share. Each is created
 * once and tied to the EL language, so tokens are compared by identity. Three token sets group
 * them for callers: keywords, unary operators and literals. A token may belong to more than one
 * set.
 */
package com.intellij.psi.jsp.el;

import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The tokens of the expression language; keyword and operator tokens are named by their text.
 */
public interface ELTokenType {
  /**
   * Word operators and keywords. Their debug names are the words themselves, so each token prints
   * as its source text.
   */
  IElementType JSP_EL_AND = new ELTokenTypeImpl("and");
  IElementType JSP_EL_OR = new ELTokenTypeImpl("or");
  IElementType JSP_EL_NOT_KEYWORD = new ELTokenTypeImpl("not");
  IElementType JSP_EL_EQ = new ELTokenTypeImpl("eq");
  IElementType JSP_EL_NE = new ELTokenTypeImpl("ne");
  IElementType JSP_EL_LT = new ELTokenTypeImpl("lt");
  IElementType JSP_EL_GT = new ELTokenTypeImpl("gt");
  IElementType JSP_EL_LE = new ELTokenTypeImpl("le");
  IElementType JSP_EL_GE = new ELTokenTypeImpl("ge");
  IElementType JSP_EL_TRUE = new ELTokenTypeImpl("true");
  IElementType JSP_EL_FALSE = new ELTokenTypeImpl("false");
  IElementType JSP_EL_NULL = new ELTokenTypeImpl("null");
  IElementType JSP_EL_INSTANCEOF = new ELTokenTypeImpl("instanceof");
  IElementType JSP_EL_EMPTY = new ELTokenTypeImpl("empty");
  IElementType JSP_EL_DIV = new ELTokenTypeImpl("div");
  IElementType JSP_EL_MOD = new ELTokenTypeImpl("mod");
  /**
   * Symbol operators and punctuation. The word and symbol spellings of one operator, such as ne
   * and !=, are separate token types, so code that handles one spelling must also handle the
   * other.
   */
  IElementType JSP_EL_NOT = new ELTokenTypeImpl("!");
  IElementType JSP_EL_LESS = new ELTokenTypeImpl("<");
  IElementType JSP_EL_GREATER = new ELTokenTypeImpl(">");
  IElementType JSP_EL_LESS_OR_EQUAL = new ELTokenTypeImpl("<=");
  IElementType JSP_EL_GREATER_OR_EQUAL = new ELTokenTypeImpl(">=");
  IElementType JSP_EL_MINUS = new ELTokenTypeImpl("-");
  IElementType JSP_EL_PLUS = new ELTokenTypeImpl("+");
  IElementType JSP_EL_DIVISION = new ELTokenTypeImpl("/");
  IElementType JSP_EL_MODULO = new ELTokenTypeImpl("%");
  IElementType JSP_EL_MULTIPLY = new ELTokenTypeImpl("*");
  IElementType JSP_EL_NOT_EQUAL = new ELTokenTypeImpl("!=");
  IElementType JSP_EL_EQUAL = new ELTokenTypeImpl("==");
  IElementType JSP_EL_AND_AND = new ELTokenTypeImpl("&&");
  IElementType JSP_EL_OR_OR = new ELTokenTypeImpl("||");
  IElementType JSP_EL_DOT = new ELTokenTypeImpl(".");
  IElementType JSP_EL_COMMA = new ELTokenTypeImpl(",");
  IElementType JSP_EL_QUEST = new ELTokenTypeImpl("?");
  IElementType JSP_EL_COLON = new ELTokenTypeImpl(":");
  IElementType JSP_EL_SEMICOLON = new ELTokenTypeImpl(";");
  IElementType JSP_EL_ASSIGN = new ELTokenTypeImpl("=");
  IElementType JSP_EL_CONCAT = new ELTokenTypeImpl("+=");
  IElementType JSP_EL_ARROW = new ELTokenTypeImpl("->");
  IElementType JSP_EL_LPARENTH = new ELTokenTypeImpl("(");
  IElementType JSP_EL_RPARENTH = new ELTokenTypeImpl(")");
  IElementType JSP_EL_LBRACKET = new ELTokenTypeImpl("[");
  IElementType JSP_EL_RBRACKET = new ELTokenTypeImpl("]");
  IElementType JSP_EL_LBRACE = new ELTokenTypeImpl("{");
  IElementType JSP_EL_RBRACE = new ELTokenTypeImpl("}");
  /**
   * Tokens whose text varies are named by their kind in capitals rather than by their text.
   */
  IElementType JSP_EL_IDENTIFIER = new ELTokenTypeImpl("IDENTIFIER");
  IElementType JSP_EL_INTEGER_LITERAL = new ELTokenTypeImpl("INTEGER_LITERAL");
  IElementType JSP_EL_FLOATING_POINT_LITERAL = new ELTokenTypeImpl("FLOATING_POINT_LITERAL");
  IElementType JSP_EL_STRING_LITERAL = new ELTokenTypeImpl("STRING_LITERAL");
  /**
   * There are two start tokens, a plain one and a JSF one, and both share a single end token.
   */
  IElementType JSP_EL_EXPRESSION_START = new ELTokenTypeImpl("EXPRESSION_START");
  IElementType JSP_EL_JSF_EXPRESSION_START = new ELTokenTypeImpl("JSF_EXPRESSION_START");
  IElementType JSP_EL_EXPRESSION_END = new ELTokenTypeImpl("EXPRESSION_END");
  IElementType JSP_EL_TEMPLATE_TEXT = new ELTokenTypeImpl("TEMPLATE_TEXT");
  IElementType JSP_EL_BAD_CHARACTER = new ELTokenTypeImpl("BAD_CHARACTER");

  /**
   * true, false and null sit both here and in JSP_EL_LITERALS, and empty is also a unary
   * operation, so a test against one set does not exclude the others.
   */
  TokenSet JSP_EL_KEYWORDS = TokenSet.create(JSP_EL_AND, JSP_EL_OR, JSP_EL_NOT_KEYWORD, JSP_EL_EQ, JSP_EL_NE, JSP_EL_LT, JSP_EL_GT, JSP_EL_LE,
                                             JSP_EL_GE, JSP_EL_TRUE, JSP_EL_FALSE, JSP_EL_NULL, JSP_EL_INSTANCEOF, JSP_EL_EMPTY, JSP_EL_DIV,
                                             JSP_EL_MOD);
  /**
   * Holds both spellings of negation, ! and not, plus minus, which is also a binary operator, and
   * empty. For example, ${not empty list} parses to a unary expression whose sign is
   * JSP_EL_NOT_KEYWORD.
   */
  TokenSet JSP_EL_UNARY_OPERATIONS = TokenSet.create(JSP_EL_NOT, JSP_EL_NOT_KEYWORD, JSP_EL_MINUS, JSP_EL_EMPTY);
  TokenSet JSP_EL_LITERALS = TokenSet.create(JSP_EL_TRUE, JSP_EL_FALSE, JSP_EL_NULL, JSP_EL_INTEGER_LITERAL, JSP_EL_FLOATING_POINT_LITERAL,
                                             JSP_EL_STRING_LITERAL);

  /**
   * Token type bound to ELLanguage; its debug name is what toString shows.
   */
  class ELTokenTypeImpl extends IElementType {
    public ELTokenTypeImpl(String debugName) {
      super(debugName, ELLanguage.INSTANCE);
    }
  }
}
