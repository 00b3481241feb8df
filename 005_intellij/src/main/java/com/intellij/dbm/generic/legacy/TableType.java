package com.intellij.dbm.generic.legacy;

import com.intellij.database.model.ObjectKind;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The table types that JDBC metadata reports, with the kind of model object each becomes.
 */
public enum TableType {
  TABLE("TABLE", ObjectKind.TABLE),
  BASE_TABLE("BASE TABLE", ObjectKind.TABLE),
  SYSTEM_TABLE("SYSTEM TABLE", ObjectKind.TABLE),
  GLOBAL_TEMPORARY("GLOBAL TEMPORARY", ObjectKind.TABLE),
  LOCAL_TEMPORARY("LOCAL TEMPORARY", ObjectKind.TABLE),
  VIEW("VIEW", ObjectKind.VIEW),
  SYSTEM_VIEW("SYSTEM VIEW", ObjectKind.VIEW),
  MATERIALIZED_VIEW("MATERIALIZED VIEW", ObjectKind.MAT_VIEW),
  ALIAS("ALIAS", ObjectKind.SYNONYM),
  SYNONYM("SYNONYM", ObjectKind.SYNONYM),
  UNKNOWN("", ObjectKind.NONE);

  @NotNull private final String myName;
  @NotNull private final ObjectKind myKind;

  TableType(@NotNull String name, @NotNull ObjectKind kind) {
    myName = name;
    myKind = kind;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public ObjectKind getKind() {
    return myKind;
  }

  /**
   * Matches the name in any case; null gives TABLE, an unlisted name gives UNKNOWN.
   */
  @NotNull
  public static TableType findByName(@Nullable String name) {
    if (name == null) return TABLE;
    String upper = name.trim().toUpperCase(Locale.ENGLISH);
    for (TableType type : values()) {
      if (type.myName.equals(upper)) return type;
    }
    return UNKNOWN;
  }
}
