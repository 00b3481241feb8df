/*
 * Models one routine argument whose parent is a DatabaseProcedure. It reports itself as an
 * ARGUMENT of that routine, and it orders, equals and hashes by its direction, name and type
 * specification.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Comparing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An argument of a routine of the old data source model; arguments order by direction, then name, then type.
 */
@Deprecated
public class DatabaseArgument extends DatabaseFieldBase<DatabaseProcedure> implements DasArgument, Comparable<DatabaseArgument> {
  private final Direction myDirection;

  public DatabaseArgument(String name, @NotNull DataType dataType, @NotNull Direction direction, DatabaseProcedure procedure) {
    // Passes true for nullable, so every argument reports isNotNull as false.
    super(name, dataType, true, procedure);
    myDirection = direction;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @NotNull
  @Override
  public Direction getArgumentDirection() {
    return myDirection;
  }

  @Nullable
  @Override
  public DasRoutine getRoutine() {
    return myParent;
  }

  @Override
  public int compareTo(@NotNull DatabaseArgument o) {
    // Direction decides first, by the enum's declared order; the name and then the type's
    // specification text only break ties.
    int result = myDirection.compareTo(o.myDirection);
    if (result == 0) result = Comparing.compare(myName, o.myName);
    if (result == 0) result = getDataType().getSpecification().compareTo(o.getDataType().getSpecification());
    return result;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DatabaseArgument && compareTo((DatabaseArgument)o) == 0;
  }

  @Override
  public int hashCode() {
    // Leaves the type out: arguments that are equal by compareTo share direction and name, so they
    // still get the same hash.
    return (myName == null ? 0 : myName.hashCode()) * 31 + myDirection.hashCode();
  }
}
