/*
 * Lists type categories, each tied to a one-character code. of(char) maps a code back to its
 * constant without regard to case, and human_readable_name turns a constant name into display
 * text.
 */
package com.intellij.database.model.properties;

import java.util.Locale;

public enum PostgresDataTypeSubCategory {

  NONE          ( '\0' ),
  ARRAY         ( 'A' ),
  BOOLEAN       ( 'B' ),
  COMPOSITE     ( 'C' ),
  DATE_TIME     ( 'D' ),
  ENUM          ( 'E' ),
  GEOMETRIC     ( 'G' ),
  NETWORK       ( 'I' ),
  NUMERIC       ( 'N' ),
  PSEUDO        ( 'P' ),
  STRING        ( 'S' ),
  TIME_SPAN     ( 'T' ),
  USER_DEFINED  ( 'U' ),
  BIT_STRING    ( 'V' ),
  UNKNOWN       ( 'X' );

  static PostgresDataTypeSubCategory of(char c) {
    // Upper-casing first lets 'n' and 'N' both give NUMERIC; the NUL char gives NONE, and any
    // other char, 'X' included, falls to UNKNOWN.
    switch (Character.toUpperCase(c)) {
      case  0  : return NONE;
      case 'A' : return ARRAY;
      case 'B' : return BOOLEAN;
      case 'C' : return COMPOSITE;
      case 'D' : return DATE_TIME;
      case 'E' : return ENUM;
      case 'G' : return GEOMETRIC;
      case 'I' : return NETWORK;
      case 'N' : return NUMERIC;
      case 'P' : return PSEUDO;
      case 'S' : return STRING;
      case 'T' : return TIME_SPAN;
      case 'U' : return USER_DEFINED;
      case 'V' : return BIT_STRING;
      default  : return UNKNOWN;
    }
  }

  public final char code;

  PostgresDataTypeSubCategory(char code) {
    this.code = code;
  }

  @SuppressWarnings("DuplicatedCode")
  public String human_readable_name() {
    // For example, DATE_TIME becomes "date time"; Locale.ROOT keeps the lower-casing independent
    // of the default locale.
    String nm = name();
    nm = nm.toLowerCase(Locale.ROOT);
    nm = nm.replace('_', ' ');
    return nm;
  }
}
