package com.intellij.jpa.ql;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

/**
 * The query language of persistence units, and its dialect of the object-relational mapping library (HQL).
 */
public class JpqlLanguage extends Language {
  public static final JpqlLanguage INSTANCE = new JpqlLanguage(null, "JPAQL");
  public static final JpqlLanguage HQL = new JpqlLanguage(INSTANCE, "HQL");

  private JpqlLanguage(Language baseLanguage, @NotNull String id) {
    super(baseLanguage, id);
  }
}
