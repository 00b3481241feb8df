/*
 * Translates between JDBC procedure/function column type codes and a single enum of parameter
 * directions, and maps each direction to the model's argument direction. Procedure and function
 * codes are separate constant sets, so each set has its own lookup method, while getID always
 * answers with procedure codes. An unrecognized code maps to IN.
 */
package com.intellij.dbm.generic.legacy;

import com.intellij.database.model.DasArgument;

import org.jetbrains.annotations.NotNull;

import java.sql.DatabaseMetaData;

public enum ProcedureParameterType {
  IN, OUT, INOUT, RETURN, RESULT;

  public boolean isReturnOrResult() {
    return this == RETURN || this == RESULT;
  }

  /**
   * Always answers with procedure-column codes, even for a value that came from findByFuncID, so
   * converting a function code and back does not guarantee the original number.
   */
  public int getID() {
    switch (this) {
      case IN:
        return DatabaseMetaData.procedureColumnIn;
      case OUT:
        return DatabaseMetaData.procedureColumnOut;
      case INOUT:
        return DatabaseMetaData.procedureColumnInOut;
      case RETURN:
        return DatabaseMetaData.procedureColumnReturn;
      case RESULT:
        return DatabaseMetaData.procedureColumnResult;
      default:
        return DatabaseMetaData.procedureColumnIn;
    }
  }

  /**
   * An unknown code, such as the procedureColumnUnknown constant, falls to the default and yields
   * IN.
   */
  public static ProcedureParameterType findByID(int id) {
    switch (id) {
      case DatabaseMetaData.procedureColumnIn:
        return IN;
      case DatabaseMetaData.procedureColumnOut:
        return OUT;
      case DatabaseMetaData.procedureColumnInOut:
        return INOUT;
      case DatabaseMetaData.procedureColumnReturn:
        return RETURN;
      case DatabaseMetaData.procedureColumnResult:
        return RESULT;
      default:
        return IN;
    }
  }

  /**
   * Reads the function-column constants of DatabaseMetaData instead of the procedure ones. An
   * unmatched code also yields IN.
   */
  public static ProcedureParameterType findByFuncID(int id) {
    switch (id) {
      case DatabaseMetaData.functionColumnIn:
        return IN;
      case DatabaseMetaData.functionColumnInOut:
        return INOUT;
      case DatabaseMetaData.functionColumnOut:
        return OUT;
      case DatabaseMetaData.functionReturn:
        return RETURN;
      case DatabaseMetaData.functionColumnResult:
        return RESULT;
      default:
        return IN;
    }
  }

  @NotNull
  public DasArgument.Direction getArgumentDirection() {
    switch (this) {
      case IN:
        return DasArgument.Direction.IN;
      case INOUT:
        return DasArgument.Direction.INOUT;
      case OUT:
        return DasArgument.Direction.OUT;
      case RESULT:
        return DasArgument.Direction.RESULT;
      case RETURN:
        return DasArgument.Direction.RETURN;
      default:
        return DasArgument.Direction.IN;
    }
  }
}
