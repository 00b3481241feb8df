package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Pattern;

/**
 * Standard SQL, the dialect of a server the part has no dialect of its own for: names that are not plain
 * identifiers are quoted in double quotes.
 */
public class GenericDialect implements DatabaseDialectEx {
  public static final GenericDialect INSTANCE = new GenericDialect();

  private static final Pattern PLAIN = Pattern.compile("[A-Za-z_][A-Za-z0-9_$]*");

  protected GenericDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.UNKNOWN;
  }

  @Nullable
  @Override
  public String quoteIdentifier(@Nullable String name, boolean force, boolean caseSensitive) {
    if (name == null) return null;
    if (!force && !needsQuoting(name, caseSensitive)) return name;
    char quote = getQuoteChar();
    return quote + name.replace(String.valueOf(quote), String.valueOf(quote) + quote) + quote;
  }

  /** A name needs quotes when it is no plain identifier, or when its case matters and the server would fold it. */
  protected boolean needsQuoting(@NotNull String name, boolean caseSensitive) {
    return !PLAIN.matcher(name).matches();
  }

  protected char getQuoteChar() {
    return '"';
  }
}
