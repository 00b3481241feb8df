/*
 * Represents the JDBC result kind of a procedure, converting between the DatabaseMetaData
 * procedure result codes and routine kinds. A procedure without a result is treated as a
 * procedure, one that returns a result is treated as a function, and an unknown result maps to
 * NONE.
 */
package com.intellij.dbm.generic.legacy;

import com.intellij.database.model.DasRoutine;

import org.jetbrains.annotations.NotNull;

import java.sql.DatabaseMetaData;

public enum ProcedureType {
  UNKNOWN,
  NO_RESULT,
  HAS_RESULT;

  @NotNull
  public DasRoutine.Kind getKind() {
    // UNKNOWN is the only value that maps to NONE.
    return this == NO_RESULT ? DasRoutine.Kind.PROCEDURE :
      this == HAS_RESULT ? DasRoutine.Kind.FUNCTION :
        DasRoutine.Kind.NONE;
  }

  public int getID() {
    switch (this) {
      case HAS_RESULT:
        return DatabaseMetaData.procedureReturnsResult;
      case NO_RESULT:
        return DatabaseMetaData.procedureNoResult;
      case UNKNOWN:
      default:
        return DatabaseMetaData.procedureResultUnknown;
    }
  }

  /**
   * Any code outside the two known ones becomes UNKNOWN, the same as procedureResultUnknown.
   */
  public static ProcedureType findByID(int id) {
    switch (id) {
      case DatabaseMetaData.procedureNoResult:
        return NO_RESULT;
      case DatabaseMetaData.procedureReturnsResult:
        return HAS_RESULT;
      case DatabaseMetaData.procedureResultUnknown:
      default:
        return UNKNOWN;
    }
  }
}
