package com.intellij.sql.dialects.oracle;

import com.intellij.lang.Language;

/** The SQL dialect of this package as a language of the host: its files are parsed by {@link OraParserDefinition}. */
public class OraLanguage extends Language {
  public static final OraLanguage INSTANCE = new OraLanguage();

  private OraLanguage() {
    super("Oracle");
  }
}
