package com.intellij.dbm.common;

import com.intellij.database.model.basic.BasicMajorObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object that lies directly in a schema: a table, a view, a routine, a sequence, a package, a type...
 */
public abstract class DbmMajor extends DbmObject implements BasicMajorObject {
  @NotNull
  private final DbmSchema mySchema;

  protected DbmMajor(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema.model, name);
    mySchema = schema;
  }

  @NotNull
  @Override
  public DbmSchema getDbParent() {
    return mySchema;
  }

  @NotNull
  @Override
  public DbmSchema getSchema() {
    return mySchema;
  }
}
