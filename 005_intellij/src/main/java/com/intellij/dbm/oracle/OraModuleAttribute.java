/*
 * Models one attribute of an OraModule as a column-like element that stores a data type and a
 * position and answers the other column questions with fixed values. The position feeds the
 * display order. When the type is marked custom, it is resolved through the owning schema.
 */
package com.intellij.dbm.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmComplexElement;
import com.intellij.dbm.common.DbmLikeColumn;
import com.intellij.dbm.common.DbmUserDefinedType;
import com.intellij.dbm.common.StateProperty;
import com.intellij.util.Numbers;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An attribute of an object type; the tables of the type take its attributes as columns.
 */
public class OraModuleAttribute extends DbmComplexElement implements DbmLikeColumn {
  @StateProperty @Nullable public DataType myType;
  private short myPosition;

  public OraModuleAttribute(@NotNull OraModule module, @Nullable String name) {
    super(module, name);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.OBJECT_ATTRIBUTE;
  }

  @Override
  public short getPosition() {
    return myPosition;
  }

  @Override
  public void setPosition(short position) {
    myPosition = position;
  }

  @NotNull
  @Override
  public String calculateDisplayOrder() {
    return Numbers.toFixLengthNumber(myPosition, 5);
  }

  public void setType(@Nullable DataType type) {
    // Returns early on an equal type, so modifying() runs only when the stored value really
    // changes.
    if (Objects.equals(myType, type)) return;
    modifying();
    myType = type;
  }

  @NotNull
  @Override
  public DataType getDataType() {
    // A null type is reported as DataType.UNKNOWN, keeping the non-null contract of getDataType.
    return myType != null ? myType : DataType.UNKNOWN;
  }

  @Nullable
  @Override
  public DbmUserDefinedType getCustomType() {
    // Only a type flagged custom is looked up, through the schema's resolveCustomType; an absent
    // or built-in type gives null.
    return myType != null && myType.custom ? getSchema().resolveCustomType(myType) : null;
  }

  @Override
  public boolean isMandatory() {
    return false;
  }

  @Override
  public boolean isNotNull() {
    return false;
  }

  @Nullable
  @Override
  public String getDefaultExpression() {
    return null;
  }
}
