/*
 * Routine element for the generic model that supports overloads by deriving "spec items" from its
 * in-arguments. The spec items are computed lazily and cached, and each modification hook clears
 * that cache so the next read rebuilds it from the current arguments.
 */
package com.intellij.dbm.generic;

import com.intellij.dbm.common.DbmElement;
import com.intellij.dbm.common.DbmOverloadable;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.RoutineUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmGenericSingleRoutine extends DbmSingleRoutine implements DbmOverloadable {
  private String[] mySpecItems;

  public DbmGenericSingleRoutine(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @Override
  public String[] getSpecItems() {
    // A null field means the cache is empty. An array built here is reused until one of the
    // modification hooks clears it.
    if (mySpecItems == null) {
      mySpecItems = RoutineUtil.makeSpecItemsByInArguments(getArguments());
    }
    return mySpecItems;
  }

  @Override
  protected void modifying() {
    super.modifying();
    // Arguments may change during a modification, so the cached array is cleared after the
    // superclass hook runs.
    dropCache();
  }

  @Override
  protected void modifyingFamily(@NotNull Family<?> family) {
    super.modifyingFamily(family);
    dropCache();
  }

  @Override
  protected void modifyingChild(@NotNull DbmElement element) {
    super.modifyingChild(element);
    dropCache();
  }

  private void dropCache() {
    mySpecItems = null;
  }

  @Override
  public void setSpecItems(String[] specItems) {
    // Writes the given items into the arguments and leaves the cached array as it is.
    RoutineUtil.assignSpecItems(getArguments(), specItems);
  }

  @Override
  public boolean isApplicableTo(String[] specItems) {
    // Compares against the arguments directly, not against the cached array.
    return RoutineUtil.checkSpecItemsAreEqual(getArguments(), specItems);
  }
}
