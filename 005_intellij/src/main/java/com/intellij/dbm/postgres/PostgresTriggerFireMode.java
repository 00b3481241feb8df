package com.intellij.dbm.postgres;

/**
 * Maps single-letter codes to trigger fire modes, ignoring case. Only ORIGIN is marked as the
 * default. Any unknown code makes of() return null, not a value.
 */
public enum PostgresTriggerFireMode {
  ORIGIN('O', true),
  REPLICA('R', false),
  DISABLED('D', false),
  ALWAYS('A', false);

  PostgresTriggerFireMode(char code, boolean byDefault) {
    this.code = code;
    this.byDefault = byDefault;
  }

  public final char code;
  public final boolean byDefault;

  public static PostgresTriggerFireMode of(char code) {
    switch (Character.toUpperCase(code)) {
      case 'O': return ORIGIN;
      case 'R': return REPLICA;
      case 'D': return DISABLED;
      case 'A': return ALWAYS;
      default: return null;
    }
  }
}
