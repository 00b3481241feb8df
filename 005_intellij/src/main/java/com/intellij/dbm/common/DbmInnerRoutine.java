/*
 * Models a routine nested in a complex parent. It keeps its arguments as a family, plus a routine
 * kind, a determinism flag and a position that sets the display order. Schema and package both
 * come from the parent, so the package is simply the parent's name. Each setter skips unchanged
 * values and calls modifying() before writing.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasInnerRoutine;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.Numbers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmInnerRoutine extends DbmComplexElement implements DbmRoutine, NaturalPositioned, DasInnerRoutine {
  /**
   * Created in the constructor and registered through assignFamilies.
   */
  @NotNull final Family<DbmArgument> myArguments;
  @StateProperty public DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;
  @StateProperty public boolean myDeterministic;

  /**
   * Position among siblings; calculateDisplayOrder turns it into a fixed-length number of length
   * 3.
   */
  private short myPosition;

  public DbmInnerRoutine(@NotNull DbmComplex parent, @Nullable String name) {
    super(parent, name);
    myArguments = Family.of(this, ObjectKind.ARGUMENT);
    assignFamilies(myArguments);
  }

  @Override
  @NotNull
  public Family<DbmArgument> getArguments() {
    return myArguments;
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  @NotNull
  public DbmSchema getSchema() {
    return getDbParent().getSchema();
  }

  @Override
  public short getPosition() {
    return myPosition;
  }

  @Override
  public void setPosition(short position) {
    if (myPosition == position) return;
    modifying();
    myPosition = position;
  }

  @NotNull
  @Override
  public String calculateDisplayOrder() {
    return Numbers.toFixLengthNumber(getPosition(), 3);
  }

  @Override
  @NotNull
  public DasRoutine.Kind getRoutineKind() {
    return myRoutineKind;
  }

  @Override
  public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
    if (myRoutineKind == routineKind) return;
    modifying();
    myRoutineKind = routineKind;
  }

  @Override
  @Nullable
  public DbmArgument getReturnArgument() {
    // Returns the first argument, in family order, whose direction is RETURN or RESULT, or null if
    // there is none.
    for (DbmArgument argument : myArguments) {
      DasArgument.Direction direction = argument.getDirection();
      if (direction == DasArgument.Direction.RETURN ||
          direction == DasArgument.Direction.RESULT) {
        return argument;
      }
    }
    return null;
  }

  @NotNull
  @Override
  public DbmArgument getOrCreateReturnArgument() {
    // When no return argument exists, one is created with direction RETURN and moved to index 0.
    // An existing one only has its sync-pending state reset. In both cases the routine kind
    // becomes FUNCTION.
    DbmArgument r = getReturnArgument();
    if (r == null) {
      r = myArguments.create(null);
      r.setDirection(DasArgument.Direction.RETURN);
      myArguments.move(r, 0);
    }
    else {
      r.resetSyncPending();
    }
    setRoutineKind(DasRoutine.Kind.FUNCTION);
    return r;
  }

  @Override
  public boolean isDeterministic() {
    return myDeterministic;
  }

  @Override
  public void setDeterministic(boolean deterministic) {
    if (myDeterministic == deterministic) return;
    modifying();
    myDeterministic = deterministic;
  }

  @Nullable
  @Override
  public String getPackage() {
    return getDbParent().getName();
  }
}
