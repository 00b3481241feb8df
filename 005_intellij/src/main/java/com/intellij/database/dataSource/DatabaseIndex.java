package com.intellij.database.dataSource;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

/**
 * An index of a table of the old data source model.
 */
@Deprecated
public class DatabaseIndex extends DatabaseKIFK implements DasIndex {
  public DatabaseIndex(String name, boolean unique, DasColumn... columns) {
    super(name, unique, columns);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.INDEX;
  }
}
