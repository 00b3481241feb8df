/*
 * A table key over a set of columns, with kind KEY. It counts as primary only when it is the exact
 * instance its table holds as primary key.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class DatabaseTableKey extends DatabaseKIFK implements DasTableKey {
  public DatabaseTableKey(DasTable table) {
    super(table);
  }

  public DatabaseTableKey(String name, boolean unique, DasColumn... columns) {
    super(name, unique, columns);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  @Override
  public boolean isPrimary() {
    // Compares by identity, so an equal but distinct key object returns false. Tables that are not
    // DatabaseTableData never have a primary key here.
    return myTable instanceof DatabaseTableData && ((DatabaseTableData)myTable).getPrimaryKey() == this;
  }
}
