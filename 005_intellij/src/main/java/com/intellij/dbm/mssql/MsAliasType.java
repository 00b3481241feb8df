/*
 * Models an SQL Server alias type that belongs to a schema. It stores a numeric type id, a base
 * data type and a not-null flag. Each setter returns early on an unchanged value and calls
 * modifying() before writing. A type id change is reported to the owning MsDatabase so that its
 * id-to-type index stays current. The definition text is built from the data type's specification
 * plus an optional not-null suffix.
 */
package com.intellij.dbm.mssql;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmMajor;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.StateProperty;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MsAliasType extends DbmMajor implements MsType, DasTypedObject {
  /**
   * Zero means no id; the database index never stores an entry under zero.
   */
  @StateProperty
  public int myTypeId;
  /**
   * Null stands for an unknown type; getDataType turns it back into DataType.UNKNOWN.
   */
  @StateProperty
  public @Nullable DataType myDataType;
  @StateProperty
  public boolean myNotNull;

  public MsAliasType(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.ALIAS_TYPE;
  }

  @Override
  public int getTypeId() {
    return myTypeId;
  }

  @Override
  public void setTypeId(int typeId) {
    // Returning early skips marking the model modified and touching the database index.
    if (myTypeId == typeId) return;

    modifying();
    // The old id lets the database drop the stale entry; for example, 5→7 removes key 5 and then
    // puts key 7.
    final int oldId = myTypeId;
    // The field changes before the database is notified. The cast requires the owning schema's
    // database to be an MsDatabase.
    myTypeId = typeId;
    ((MsDatabase)getSchema().myDatabase).justTypeIdChanged(this, oldId, typeId);
  }

  @Override
  protected void dissociateIdentifiers() {
    super.dissociateIdentifiers();
    // Setting zero removes this type from the database's type index and adds no new entry.
    setTypeId(0);
  }

  @Override
  public @Nullable String getDefault() {
    return null;
  }

  @Override
  public @NotNull DataType getDataType() {
    DataType dt = myDataType;
    return dt != null ? dt : DataType.UNKNOWN;
  }

  public void setDataType(@Nullable DataType dataType) {
    // UNKNOWN is stored as null, so setting UNKNOWN on a field that is already null counts as no
    // change.
    if (dataType == DataType.UNKNOWN) dataType = null;

    if (Objects.equals(myDataType, dataType)) return;

    modifying();
    myDataType = dataType;
  }

  @Override
  public boolean isNotNull() {
    return myNotNull;
  }

  public void setNotNull(boolean notNull) {
    if (myNotNull == notNull) return;

    modifying();
    myNotNull = notNull;
  }

  public @Nullable DasUserDefinedType getCustomType() {
    return null;
  }

  public @Nullable String getDefinition() {
    DataType dataType = myDataType;
    // With no data type there is no definition, and description then shows "<undefined>".
    if (dataType == null) return null;

    String modelText = dataType.getSpecification();
    // A specification S becomes "S not null" when the flag is set.
    if (myNotNull) modelText += " not null";
    return modelText;
  }

  @Override
  public @NotNull String calculateDisplayOrder() {
    String name = getNameOrNull();
    // Unnamed types get a fixed fallback sort key instead of a null.
    return name != null ? name : "\u3fff";
  }

  @Override
  public @NotNull String description(boolean forRebase) {
    return StringUtil.notNullize(getDefinition(), "<undefined>");
  }
}
