package com.intellij.dbm.mssql;

import com.google.common.collect.ImmutableMap;

import org.jetbrains.annotations.NotNull;

/**
 * The kinds of routines, by the object type codes of the server's catalog.
 */
public enum MsRoutineType {
  SQL_PROCEDURE("P"),
  CLR_PROCEDURE("PC"),
  EXTENDED_PROCEDURE("X"),
  REPLICATION_FILTER_PROCEDURE("RF"),
  SQL_SCALAR_FUNCTION("FN"),
  SQL_INLINE_TABLE_FUNCTION("IF"),
  SQL_TABLE_FUNCTION("TF"),
  CLR_SCALAR_FUNCTION("FS"),
  CLR_TABLE_FUNCTION("FT"),
  AGGREGATE_FUNCTION("AF");

  @NotNull public final String code;

  MsRoutineType(@NotNull String code) {
    this.code = code;
  }

  /** Every routine type by its code. */
  public static final ImmutableMap<String, MsRoutineType> TYPES;

  /** The procedure types by their codes; the other types are functions. */
  public static final ImmutableMap<String, MsRoutineType> PROCEDURE_TYPES;

  static {
    ImmutableMap.Builder<String, MsRoutineType> all = ImmutableMap.builder();
    ImmutableMap.Builder<String, MsRoutineType> procedures = ImmutableMap.builder();
    for (MsRoutineType type : values()) {
      all.put(type.code, type);
      if (type.name().endsWith("_PROCEDURE")) procedures.put(type.code, type);
    }
    TYPES = all.build();
    PROCEDURE_TYPES = procedures.build();
  }
}
