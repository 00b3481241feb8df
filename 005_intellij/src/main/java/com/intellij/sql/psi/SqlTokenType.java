package com.intellij.sql.psi;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A token type of a SQL dialect's lexer. Its kind tells the shared parser helpers what the token may stand for: a
 * keyword that may also name an object, a reserved keyword that may not, a name, a string or a number.
 */
public class SqlTokenType extends IElementType {
  public enum Kind { KEYWORD, RESERVED_KEYWORD, IDENTIFIER, STRING, NUMBER, OTHER }

  private final Kind myKind;

  public SqlTokenType(@NotNull String debugName, @Nullable Language language, @NotNull Kind kind) {
    super(debugName, language);
    myKind = kind;
  }

  @NotNull
  public Kind getKind() {
    return myKind;
  }

  public static boolean isKind(@Nullable IElementType type, @NotNull Kind kind) {
    return type instanceof SqlTokenType && ((SqlTokenType)type).myKind == kind;
  }
}
