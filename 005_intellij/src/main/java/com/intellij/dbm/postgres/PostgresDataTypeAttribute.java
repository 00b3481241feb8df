/*
 * Models one attribute of a Postgres user-defined data type. It holds the attribute's data type
 * and, when that type names a schema, resolves it to a custom type through the parent's schema.
 */
package com.intellij.dbm.postgres;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmComplexElement;
import com.intellij.dbm.common.StateProperty;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostgresDataTypeAttribute extends DbmComplexElement implements DasTypedObject {
  @StateProperty
  public DataType myDataType;

  public PostgresDataTypeAttribute(@NotNull final PostgresDataType dataType, @Nullable final String name) {
    super(dataType, name);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.OBJECT_ATTRIBUTE;
  }

  public void setDataType(final DataType dataType) {
    // Equal values, including two nulls, return before modifying(), so modifying() runs only on a
    // real change.
    if (Objects.equals(myDataType, dataType))
      return;
    modifying();
    myDataType = dataType;
  }

  @Override
  public @NotNull DataType getDataType() {
    // An unset type reads as DataType.UNKNOWN, never null, to honour the @NotNull contract.
    return myDataType != null? myDataType : DataType.UNKNOWN;
  }

  @Nullable
  public DasUserDefinedType getCustomType() {
    // A missing type, or one with no schema name, yields null without a schema lookup, and
    // otherwise the parent's schema does the resolving.
    if (myDataType == null)
      return null;
    if (myDataType.schemaName == null)
      return null;
    //noinspection UnnecessaryLocalVariable
    final DasUserDefinedType result = getDbParent().getSchema().resolveCustomType(myDataType);
    return result;
  }


  @Override
  public boolean isNotNull() {
    // Attributes always report nullable and, below, no default.
    return false;
  }

  @Nullable
  @Override
  public String getDefault() {
    return null;
  }
}
