/*
 * Defines the modifiable form of an SQL Server alias type: it narrows the schema to a modifiable
 * schema, which also serves as the database parent, and declares a setter for each stored
 * property. importProperties works the reverse way from a property export: it looks up string
 * values in a map by key, converts each with PropertyConverter and hands it to the matching
 * setter. Keys missing from the map leave the current value untouched, so a partial map updates
 * only what it contains.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModAliasType extends MsAliasType, MsModCustomType {

  /**
   * Declared non-null, so getDbParent can return it without a check.
   */
  @NotNull
  @Override
  MsModSchema getSchema();

  @NotNull
  @Override
  default MsModSchema getDbParent() {
    MsModSchema schema = getSchema();
    return schema;
  }

  /**
   * Must be supplied by the implementor and is declared non-null.
   */
  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModAliasType> getParentFamily();

  /**
   * An alias type has no child families or children; both are empty by default.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List list = Collections.emptyList();
    return list;
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable empty = JBIterable.empty();
    return empty;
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

  void setDataType(@NotNull DataType dataType);

  void setNotNull(boolean notNull);

  /**
   * All seven values are read first, then applied in a fixed order: ObjectId, Name, NameSurrogate,
   * Comment, TypeId, DataType, NotNull. For example a map holding only Name and NotNull calls just
   * setName and setNotNull.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> propertyMap) {
    String objectId = propertyMap.get("ObjectId");
    String name = propertyMap.get("Name");
    String nameSurrogate = propertyMap.get("NameSurrogate");
    String comment = propertyMap.get("Comment");
    String typeId = propertyMap.get("TypeId");
    String dataType = propertyMap.get("DataType");
    String notNull = propertyMap.get("NotNull");
    // A null lookup means the key is absent, so the setter is skipped rather than called with some
    // default.
    if (objectId != null) {
      setObjectId(PropertyConverter.importLong(objectId));
    }
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (typeId != null) {
      setTypeId(PropertyConverter.importInt(typeId));
    }
    if (dataType != null) {
      setDataType(PropertyConverter.importDataType(dataType));
    }
    if (notNull != null) {
      setNotNull(PropertyConverter.importBoolean(notNull));
    }
  }
}
