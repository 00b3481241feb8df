/*
 * Holds the shared state of a typed, named member of an old-model object: its name, data type,
 * nullability and parent. Subclasses supply the kind, and the position is derived by walking the
 * parent's children of that kind.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasPositioned;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A typed member of an object of the old data source model (a column of a table, an argument of a routine); its
 * position is its place among the members of its kind in the parent, from 1.
 */
@Deprecated
public abstract class DatabaseFieldBase<P extends DasObject> extends DatabaseObject implements DasTypedObject, DasPositioned {
  protected final String myName;
  protected final P myParent;
  private final DataType myDataType;
  private final boolean myNullable;

  protected DatabaseFieldBase(String name, @NotNull DataType dataType, boolean nullable, P parent) {
    // Stores the name interned; a null name is kept, and getName then answers DasUtil.NO_NAME.
    myName = DbUtil.intern(name);
    myDataType = dataType;
    myNullable = nullable;
    myParent = parent;
  }

  protected DatabaseFieldBase(String name, String sqlType, int jdbcType, int precision, int scale, boolean nullable, P parent) {
    // A null SQL type falls back to the UNKNOWN type's name, and precision 0 is stored as
    // DataType.NO_SIZE; scale and the JDBC type pass through unchanged.
    this(name, DataTypeFactory.of(null, StringUtil.notNullize(sqlType, DataType.UNKNOWN.typeName), precision == 0 ? DataType.NO_SIZE : precision,
                                  scale, null, null, false, false, jdbcType), nullable, parent);
  }

  protected DatabaseFieldBase(String name, @Nullable DasTypedObject typeInfo, P parent) {
    // Without type info the member gets the UNKNOWN type and is nullable; otherwise it is nullable
    // exactly when the info's isNotNull is false.
    this(name, typeInfo == null ? DataType.UNKNOWN : typeInfo.getDataType(), typeInfo == null || !typeInfo.isNotNull(), parent);
  }

  @NotNull
  @Override
  public String getName() {
    return ObjectUtils.notNull(myName, DasUtil.NO_NAME);
  }

  @Nullable
  @Override
  public DasObject getDbParent() {
    return myParent;
  }

  @NotNull
  @Override
  public DataType getDataType() {
    return myDataType;
  }

  @Override
  public boolean isNotNull() {
    return !myNullable;
  }

  @Nullable
  @Override
  public String getDefault() {
    return null;
  }

  @Nullable
  @Override
  public DasUserDefinedType getCustomType() {
    return null;
  }

  @Override
  public short getPosition() {
    if (myParent == null) return 0;
    short position = 1;
    // Compares by identity among the parent's children of this member's own kind, so the third
    // column of a table gives 3. A result of 0 means there is no parent or the member was not
    // found among them.
    for (DasObject o : myParent.getDbChildren(DasObject.class, getKind())) {
      if (o == this) return position;
      position++;
    }
    return 0;
  }
}
