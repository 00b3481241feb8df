/*
 * A Sybase schema routine that is always a function. The constructor fixes the kind,
 * getRoutineKind always reports FUNCTION, and setRoutineKind throws for any other kind.
 */
package com.intellij.dbm.sybase;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSingleRoutine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SybaseFunction extends DbmSingleRoutine {
  public SybaseFunction(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    this.myRoutineKind = DasRoutine.Kind.FUNCTION;
  }

  @Override
  @NotNull
  public DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.FUNCTION;
  }

  @Override
  public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
    // Passing FUNCTION is accepted and changes nothing.
    if (routineKind != DasRoutine.Kind.FUNCTION) {
      throw new IllegalStateException("Sybase function cannot be " + routineKind.toString());
    }
  }

  @Override
  @NotNull
  public DbmArgument getOrCreateReturnArgument() {
    // Reuses an existing return argument and calls resetSyncPending on it. Otherwise it calls
    // modifying first and creates an unnamed argument with direction RETURN.
    DbmArgument r = this.getReturnArgument();
    if (r == null) {
      this.modifying();
      r = this.getArguments().create(null);
      r.setDirection(DasArgument.Direction.RETURN);
    } else {
      r.resetSyncPending();
    }
    return r;
  }
}
