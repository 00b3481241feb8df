// Host stand-in: sets of the script language's keyword tokens.
package com.intellij.lang.javascript;

import com.intellij.psi.tree.TokenSet;

public interface JSKeywordSets {
  /** The keywords that also serve as names in the typed dialect. */
  TokenSet CONTEXT_KEYWORDS = TokenSet.create(
    JSTokenTypes.TYPE_KEYWORD, JSTokenTypes.MODULE_KEYWORD, JSTokenTypes.NAMESPACE_KEYWORD, JSTokenTypes.GLOBAL_KEYWORD,
    JSTokenTypes.ANY_KEYWORD, JSTokenTypes.NEVER_KEYWORD, JSTokenTypes.SYMBOL_KEYWORD, JSTokenTypes.MIXED_KEYWORD,
    JSTokenTypes.IS_KEYWORD, JSTokenTypes.AS_KEYWORD, JSTokenTypes.READONLY_KEYWORD, JSTokenTypes.ABSTRACT_KEYWORD,
    JSTokenTypes.DECLARE_KEYWORD, JSTokenTypes.ASYNC_KEYWORD, JSTokenTypes.REQUIRE_KEYWORD, JSTokenTypes.DYNAMIC_KEYWORD,
    JSTokenTypes.PUBLIC_KEYWORD, JSTokenTypes.PRIVATE_KEYWORD, JSTokenTypes.PROTECTED_KEYWORD, JSTokenTypes.STATIC_KEYWORD,
    JSTokenTypes.IMPLEMENTS_KEYWORD, JSTokenTypes.INTERFACE_KEYWORD, JSTokenTypes.LET_KEYWORD);
  /** Names and all keywords: what may name a property or a member. */
  TokenSet IDENTIFIER_NAMES = TokenSet.orSet(TokenSet.create(
    JSTokenTypes.IDENTIFIER, JSTokenTypes.VAR_KEYWORD, JSTokenTypes.CONST_KEYWORD, JSTokenTypes.CLASS_KEYWORD,
    JSTokenTypes.ENUM_KEYWORD, JSTokenTypes.EXPORT_KEYWORD, JSTokenTypes.IMPORT_KEYWORD, JSTokenTypes.EXTENDS_KEYWORD,
    JSTokenTypes.NEW_KEYWORD, JSTokenTypes.NULL_KEYWORD, JSTokenTypes.THIS_KEYWORD, JSTokenTypes.TYPEOF_KEYWORD,
    JSTokenTypes.VOID_KEYWORD, JSTokenTypes.FUNCTION_KEYWORD, JSTokenTypes.TRUE_KEYWORD, JSTokenTypes.FALSE_KEYWORD,
    JSTokenTypes.DEFAULT_KEYWORD), CONTEXT_KEYWORDS);
  /**
   * Built on IDENTIFIER_NAMES, so it leaves out the reserved words not listed there (such as if or
   * return), which the language allows as property names.
   */
  TokenSet PROPERTY_NAMES = TokenSet.orSet(IDENTIFIER_NAMES, TokenSet.create(JSTokenTypes.STRING_LITERAL, JSTokenTypes.NUMERIC_LITERAL));
  TokenSet MODULES = TokenSet.create(JSTokenTypes.MODULE_KEYWORD, JSTokenTypes.NAMESPACE_KEYWORD);
  TokenSet MODULES_AND_GLOBAL_KEYWORDS = TokenSet.orSet(MODULES, TokenSet.create(JSTokenTypes.GLOBAL_KEYWORD));
}
