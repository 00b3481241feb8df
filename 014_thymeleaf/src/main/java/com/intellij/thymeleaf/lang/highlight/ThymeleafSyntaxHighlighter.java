/*
 * Colors Thymeleaf expression tokens with the platform's EL highlighting keys. The constructor
 * fills two maps from token type to key, and getTokenHighlights returns both keys for a token, so
 * each mapped token gets the EL background plus its own foreground key. Highlighting lexes with a
 * fresh ThymeleafLexer.
 */
package com.intellij.thymeleaf.lang.highlight;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.impl.source.jsp.el.ELHighlighter;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.thymeleaf.lang.lexer.ThymeleafLexer;
import com.intellij.thymeleaf.lang.lexer.ThymeleafTokenTypeSets;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ThymeleafSyntaxHighlighter extends SyntaxHighlighterBase {
  /**
   * keys1 holds the token-specific key and keys2 the shared EL background; fillMap and
   * putTokenType always write both maps, so the two hold the same token types.
   */
  protected final Map<IElementType, TextAttributesKey> keys1 = new HashMap<IElementType, TextAttributesKey>();
  protected final Map<IElementType, TextAttributesKey> keys2 = new HashMap<IElementType, TextAttributesKey>();

  /**
   * Keywords and unary and binary operators all use the keyword color, and each start and end
   * delimiter of expressions and preprocessing uses EL_BOUNDS.
   */
  public ThymeleafSyntaxHighlighter() {
    fillMap(ThymeleafTokenTypeSets.KEYWORDS, ELHighlighter.EL_KEYWORD);
    fillMap(ThymeleafTokenTypeSets.UNARY_OPERATIONS, ELHighlighter.EL_KEYWORD);
    fillMap(ThymeleafTokenTypeSets.BINARY_OPERATIONS, ELHighlighter.EL_KEYWORD);

    putTokenType(ThymesElementTypes.URL_EXPR_START, ELHighlighter.EL_BOUNDS);

    putTokenType(ThymesElementTypes.SELECTIONS_EXPR_START, ELHighlighter.EL_BOUNDS);
    putTokenType(ThymesElementTypes.MESSAGE_EXPR_START, ELHighlighter.EL_BOUNDS);
    putTokenType(ThymesElementTypes.EXPR_END, ELHighlighter.EL_BOUNDS);

    putTokenType(ThymesElementTypes.OGNL_PREPROCESSING_START, ELHighlighter.EL_BOUNDS);
    putTokenType(ThymesElementTypes.MESSAGE_PREPROCESSING_START, ELHighlighter.EL_BOUNDS);
    putTokenType(ThymesElementTypes.SELECTIONS_PREPROCESSING_START, ELHighlighter.EL_BOUNDS);
    putTokenType(ThymesElementTypes.PREPROCESSING_END, ELHighlighter.EL_BOUNDS);

    putTokenType(ThymesElementTypes.IDENTIFIER, ELHighlighter.EL_IDENT);
    putTokenType(ThymesElementTypes.DOT, ELHighlighter.EL_DOT);
    putTokenType(ThymesElementTypes.COMMA, ELHighlighter.EL_COMMA);
    putTokenType(ThymesElementTypes.INTEGER_LITERAL, ELHighlighter.EL_NUMBER);
    putTokenType(ThymesElementTypes.FLOATING_POINT_LITERAL, ELHighlighter.EL_NUMBER);
    putTokenType(ThymesElementTypes.STRING_LITERAL, ELHighlighter.EL_STRING);
    putTokenType(ThymesElementTypes.LPARENTH, ELHighlighter.EL_PARENTHS);
    putTokenType(ThymesElementTypes.RPARENTH, ELHighlighter.EL_PARENTHS);
    putTokenType(ThymesElementTypes.LBRACKET, ELHighlighter.EL_BRACKETS);
    putTokenType(ThymesElementTypes.RBRACKET, ELHighlighter.EL_BRACKETS);

    putTokenType(ThymesElementTypes.OGNL_EXPR_START, ELHighlighter.EL_BOUNDS);
  }

  /**
   * Applies the same pairing that putTokenType makes for a single type to each token type in the
   * set, through the base-class helper.
   */
  protected void fillMap(TokenSet tokenSet, TextAttributesKey key) {
    fillMap(keys1, tokenSet, key);
    fillMap(keys2, tokenSet, ELHighlighter.EL_BACKGROUND);
  }

  protected void putTokenType(IElementType elementType, TextAttributesKey key) {
    keys1.put(elementType, key);
    keys2.put(elementType, ELHighlighter.EL_BACKGROUND);
  }

  @NotNull
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    // The background key goes first and the specific key second, so the specific key is layered
    // over the background; a token in neither map gets null for both.
    return pack(keys2.get(tokenType), keys1.get(tokenType));
  }

  @NotNull
  public Lexer getHighlightingLexer() {
    return new ThymeleafLexer();
  }
}
