package com.intellij.dbm.common;

import org.jetbrains.annotations.Nullable;

/**
 * How the rows of a table are stored.
 */
public enum TableOrganization {
  HEAP('H'),
  INDEX('I'),
  EXTERNAL('E');

  public final char code;

  TableOrganization(char code) {
    this.code = code;
  }

  /** Null for an unknown code. */
  @Nullable
  public static TableOrganization byCode(char code) {
    for (TableOrganization organization : values()) {
      if (organization.code == Character.toUpperCase(code)) return organization;
    }
    return null;
  }
}
