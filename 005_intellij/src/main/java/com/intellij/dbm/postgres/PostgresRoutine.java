/*
 * Models a Postgres routine as an overloadable single routine. Overloads are told apart by spec
 * items derived from the input arguments, with matching and assignment delegated to RoutineUtil. A
 * display-order key is built from the name followed by those items. Asking for a return argument
 * turns the routine into a function. A flag records whether the routine returns a set.
 */
package com.intellij.dbm.postgres;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmOverloadable;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.RoutineUtil;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostgresRoutine extends DbmSingleRoutine implements DbmOverloadable {
  public PostgresRoutine(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public String[] getSpecItems() {
    return RoutineUtil.makeSpecItemsByInArguments(getArguments());
  }

  @Override
  public void setSpecItems(String[] args) {
    RoutineUtil.assignSpecItems(getArguments(), args);
  }

  @Override
  public boolean isApplicableTo(String[] args) {
    return RoutineUtil.checkSpecItemsAreEqual(getArguments(), args);
  }

  @NotNull
  @Override
  public String calculateDisplayOrder() {
    // The key is the natural name followed by the spec items joined with no separator. For
    // example, f with items int4 and text gives "fint4text", so overloads of one name sort next to
    // each other.
    final String[] specItems = getSpecItems();
    final int n = specItems.length;
    // The capacity guess allows about 16 characters for the name and for each item; the builder
    // grows if more are needed.
    final StringBuilder sb = new StringBuilder(16 * (n + 1));
    final String name = getNaturalNameOrNull();
    if (name != null) {
      sb.append(name);
    }
    else {
      // A routine with no natural name gets a fixed marker character in place of the name, so it
      // still gets a key.
      sb.append('\uF001');
    }
    for (int i = 0; i < n; ++i) {
      sb.append(specItems[i]);
    }
    return sb.toString();
  }

  @NotNull
  @Override
  public DbmArgument getOrCreateReturnArgument() {
    // An existing return argument is reused and its pending-sync mark cleared; otherwise a
    // nameless argument with RETURN direction is created. In both cases the kind is set to
    // FUNCTION, since a routine with a return value is treated as a function.
    DbmArgument arg = getReturnArgument();
    if (arg == null) {
      arg = getArguments().create(null);
      arg.setDirection(DasArgument.Direction.RETURN);
    }
    else {
      arg.resetSyncPending();
    }
    setRoutineKind(DasRoutine.Kind.FUNCTION);
    return arg;
  }

  public boolean isReturnsSet() {
    return myReturnsSet;
  }

  public void setReturnsSet(boolean returnsSet) {
    this.myReturnsSet = returnsSet;
  }

  @StateProperty
  public boolean myReturnsSet;
}
