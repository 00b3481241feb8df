/*
 * Models one procedure inside a SybaseProcedureGroup as an inner routine, with the constructor
 * fixing its routine kind to PROCEDURE.
 */
package com.intellij.dbm.sybase;

import com.intellij.database.model.DasRoutine;
import com.intellij.dbm.common.DbmInnerRoutine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One numbered procedure of a procedure group.
 */
public class SybaseProcedure extends DbmInnerRoutine {
  public SybaseProcedure(@NotNull SybaseProcedureGroup group, @Nullable String name) {
    super(group, name);
    myRoutineKind = DasRoutine.Kind.PROCEDURE;
  }
}
