/*
 * Models a user-defined table type held in an MS schema, combining custom-type and table-like
 * behaviour. Implementations supply the schema and four child families: columns, indices, keys and
 * checks, with no foreign keys. getFamilies and getDbChildren read these families in that order on
 * every call. Object id and type id default to the sentinels Long.MIN_VALUE and 0, and
 * exportProperties writes each property only when it differs from its default.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsTableType extends MsCustomType, MsLikeTable {
  @Override
  @Nullable
  MsSchema getSchema();

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE_TYPE;
  }

  @Override
  default @Nullable MsSchema getDbParent() {
    return getSchema();
  }

  /**
   * There is no parent family by default, and the return type is an identifying family, unlike the
   * naming family a table uses.
   */
  @Override
  default @Nullable NamingIdentifyingFamily<? extends MsTableType> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends MsTableTypeColumn> getColumns();

  @Override
  @NotNull NamingFamily<? extends MsIndex> getIndices();

  @Override
  @NotNull NamingFamily<? extends MsKey> getKeys();

  @Override
  @NotNull NamingFamily<? extends MsCheck> getChecks();

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getChecks());
  }

  /**
   * Chains the elements of all four families into one lazy sequence.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.<BasicElement>empty().append(getColumns()).append(getIndices()).append(getKeys())
      .append(getChecks());
  }

  /**
   * Long.MIN_VALUE marks an unset id, so 0 stays a real id that exportProperties still writes.
   */
  @Override
  default long getObjectId() {
    return Long.MIN_VALUE;
  }

  @Override
  default @NotNull String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default int getTypeId() {
    return 0;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // For example, object id 0 and type id 0 export ObjectId but not TypeId, since each is tested
    // against its own sentinel.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    int typeId = getTypeId();
    if (typeId != 0) consumer.accept("TypeId", PropertyConverter.export(typeId));
  }
}
