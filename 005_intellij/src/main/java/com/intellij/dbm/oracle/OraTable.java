/*
 * Models an Oracle table that copies its named constraints into the owning schema's registry as
 * children are added or removed. Its column lookup can fall back to the attributes of an optional
 * row object type. That type sits behind a schema object reference, so it can be set by schema and
 * type name or by the object itself, and it is read back through the reference on each get.
 */
package com.intellij.dbm.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmConstraint;
import com.intellij.dbm.common.DbmLikeColumn;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.SchemaObjectRef;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OraTable extends DbmTable {
  @NotNull
  private final OraSchema mySchema;

  @StateProperty
  public final SchemaObjectRef<OraObjectType> myRowObjectType;

  public OraTable(@NotNull OraSchema schema, @Nullable String name) {
    super(schema, name);
    mySchema = schema;
    myRowObjectType = new SchemaObjectRef<>(schema.getModel(), ObjectKind.OBJECT_TYPE);
    // With assertions enabled, a name starting with "BIN$" fails here, while a null name passes.
    assert name == null || !name.startsWith("BIN$");
  }

  @Override
  protected void childBorn(final @NotNull DbmObject child) {
    super.childBorn(child);
    // Only named constraints are registered, and childDied likewise unregisters by name only when
    // a name is present.
    if (child instanceof DbmConstraint && child.hasName()) {
      mySchema.registerConstraint((DbmConstraint)child);
    }
  }

  @Override
  protected void childDied(final @NotNull DbmObject child) {
    super.childDied(child);
    final String childName = child.getName();
    if (child instanceof DbmConstraint && childName != null) {
      mySchema.unregisterConstraint(childName);
    }
  }

  public void setRowObjectType(final @Nullable String schemaName, final @NotNull String typeName) {
    myRowObjectType.setObject(schemaName, typeName);
  }

  public void setRowObjectType(final @Nullable OraObjectType rowObjectType) {
    myRowObjectType.setObject(rowObjectType);
  }

  @Nullable
  public OraObjectType getRowObjectType() {
    final OraObjectType objectType = myRowObjectType.getObject();
    return objectType;
  }

  @Override
  @Nullable
  public DbmLikeColumn resolveColumn(final @Nullable String name) {
    if (name == null) return null;
    // The table's own columns are checked first, and the row object type's attributes only when
    // none matches, so a column hides an attribute of the same name.
    DbmLikeColumn resolvedColumn = super.resolveColumn(name);
    if (resolvedColumn == null) {
      final OraObjectType objectType = myRowObjectType.getObject();
      if (objectType != null) {
        resolvedColumn = objectType.getAttributes().get(name);
      }
    }
    return resolvedColumn;
  }
}
