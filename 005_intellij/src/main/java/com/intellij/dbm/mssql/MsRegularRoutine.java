package com.intellij.dbm.mssql;

import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A procedure or a function of a schema, with the type the server gives it.
 */
public class MsRegularRoutine extends DbmSingleRoutine {
  @StateProperty @Nullable public MsRoutineType myType;

  public MsRegularRoutine(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @Nullable
  public MsRoutineType getType() {
    return myType;
  }

  public void setType(@Nullable MsRoutineType type) {
    if (myType == type) return;
    modifying();
    myType = type;
  }
}
