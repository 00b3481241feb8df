/*
 * Lists type kinds with lowercase one-character codes; of(char) maps a code back without regard to
 * case, so 'B' gives BASE_TYPE, NUL gives NONE and unknown chars give UNKNOWN.
 */
package com.intellij.database.model.properties;

import java.util.Locale;

public enum PostgresDataTypeSubKind {

  NONE      ( '\0' ),
  BASE_TYPE ( 'b' ),
  COMPOSITE ( 'c' ),
  DOMAIN    ( 'd' ),
  ENUM      ( 'e' ),
  PSEUDO    ( 'p' ),
  UNKNOWN   ( 'x' );

  static PostgresDataTypeSubKind of(char c) {
    switch (Character.toLowerCase(c)) {
      case   0 : return NONE;
      case 'b' : return BASE_TYPE;
      case 'c' : return COMPOSITE;
      case 'd' : return DOMAIN;
      case 'e' : return ENUM;
      case 'p' : return PSEUDO;
      default  : return UNKNOWN;
    }
  }

  public final char code;

  PostgresDataTypeSubKind(char code) {
    this.code = code;
  }

  @SuppressWarnings("DuplicatedCode")
  public String human_readable_name() {
    // For example, BASE_TYPE becomes "base type", lower-cased under Locale.ROOT.
    String nm = name();
    nm = nm.toLowerCase(Locale.ROOT);
    nm = nm.replace('_', ' ');
    return nm;
  }
}
