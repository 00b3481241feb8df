/*
 * Mutable model of a SQL Server user-defined table type, narrowing the read-side accessors of
 * MsTableType so callers get writable families, and adding setters. Its children come from four
 * families (columns, indices, keys and checks), which getFamilies and getDbChildren report in the
 * same order. importProperties is the write path from a string property map. Each recognised key
 * that is present is converted through PropertyConverter and handed to its setter. Absent keys
 * leave the current value untouched.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * User defined object, mutable version
 */
@SuppressWarnings("DanglingJavadoc")
public interface MsModTableType extends MsTableType, MsModCustomType, MsModLikeTable {

  @Override
  @NotNull MsModSchema getSchema();

  @NotNull
  @Override
  default MsModSchema getDbParent() {
    // The schema is the parent in the element tree, so getDbParent simply forwards to getSchema
    // and both always agree.
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModTableType> getParentFamily();

  @Override
  @NotNull ModPositioningNamingFamily<? extends MsModTableTypeColumn> getColumns();

  @Override
  @NotNull ModNamingFamily<? extends MsModIndex> getIndices();

  @Override
  @NotNull ModNamingFamily<? extends MsModKey> getKeys();

  @Override
  @NotNull ModNamingFamily<? extends MsModCheck> getChecks();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arrays.asList yields a fixed-size list. The order columns, indices, keys, checks is the same
    // order getDbChildren walks.
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getChecks());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // Starts from an empty iterable typed as BasicModElement so the four differently typed
    // families can be appended into one sequence.
    return JBIterable.<BasicModElement>empty().append(getColumns()).append(getIndices()).append(getKeys())
      .append(getChecks());
  }

  @Override
  void setObjectId(long objectId);

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setTypeId(int typeId);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String typeId = properties.get("TypeId");

    // Each setter runs only when its key exists. A map holding just a "Name" entry renames the
    // type and leaves ObjectId, NameSurrogate, Comment and TypeId as they were. Values are parsed
    // by the converter matching the setter's type, e.g. importLong for the long object id and
    // importInt for the type id.
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (typeId != null) setTypeId(PropertyConverter.importInt(typeId));
  }


}
