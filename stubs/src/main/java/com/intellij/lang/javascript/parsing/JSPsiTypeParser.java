// Host stand-in: the type rules of the script language; the dialects with types write their own.
package com.intellij.lang.javascript.parsing;

import org.jetbrains.annotations.NotNull;

public class JSPsiTypeParser<P extends JavaScriptParser> extends JavaScriptParserBase<P> {
  protected JSPsiTypeParser(@NotNull P parser) {
    super(parser);
  }

  /** A type annotation; the plain language has none. */
  public boolean tryParseType() {
    return false;
  }

  public boolean parseType() {
    return false;
  }

  public boolean tryParseTypeParameterList() {
    return true;
  }

  public boolean tryParseTypeArgumentList(boolean revert, boolean allowNewLine) {
    return true;
  }

  public boolean parseTypeAliasType() {
    return parseType();
  }
}
