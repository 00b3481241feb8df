/*
 * A Postgres key constraint that can be changed. Its parent links go through getTable, and it has
 * no child families or children. The default getSchema asks the owning table for its schema each
 * time it is called, instead of keeping its own. importProperties is the bulk entry point: it
 * turns a string map into calls on the abstract setters. An implementation only has to supply
 * those setters and the abstract getters.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModKey extends PostgresKey, PostgresModConstraint {
  @Override
  @NotNull PostgresModTable getTable();
  @Override
  @NotNull default PostgresModTable getDbParent() {
    PostgresModTable returnValue = getTable();
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModKey", "getDbParent"));
    }
    return returnValue;
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresModKey> getParentFamily();
  @Override
  @NotNull default PostgresModSchema getSchema() {
    PostgresModSchema returnValue = getTable().getSchema();
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModKey", "getSchema"));
    }
    return returnValue;
  }

  @Override
  @NotNull default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> returnValue = Collections.emptyList();
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModKey", "getFamilies"));
    }
    return returnValue;
  }

  @Override
  @NotNull default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> returnValue = JBIterable.<BasicModElement>empty();
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModKey", "getDbChildren"));
    }
    return returnValue;
  }


  @Override
  void setObjectId(long value);
  @Override
  void setName(@NotNull String value);
  @Override
  void setNameSurrogate(boolean value);
  @Override
  void setComment(@Nullable String value);
  @Override
  void setColNames(@NotNull List<String> value);
  @Override
  default void setColNames(String... value) {
      setColNames(Arrays.asList(value));
  }
  @Override
  void setDeferrable(boolean value);
  @Override
  void setInitiallyDeferred(boolean value);
  void setUnderlyingIndexName(@Nullable String value);
  void setPrimary(boolean value);

  @Override
  default void importProperties(@NotNull Map<String, String> props) {
    String objectId = props.get("ObjectId");
    String name = props.get("Name");
    String nameSurrogate = props.get("NameSurrogate");
    String comment = props.get("Comment");
    String colNames = props.get("ColNames");
    String deferrable = props.get("Deferrable");
    String initiallyDeferred = props.get("InitiallyDeferred");
    String underlyingIndexName = props.get("UnderlyingIndexName");
    String primary = props.get("Primary");
    if (objectId != null) {
      setObjectId(com.intellij.database.model.properties.PropertyConverter.importLong(objectId));
    }
    if (name != null) {
      setName(com.intellij.database.model.properties.PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(com.intellij.database.model.properties.PropertyConverter.importBoolean(nameSurrogate));
    }
    if (comment != null) {
      setComment(com.intellij.database.model.properties.PropertyConverter.importString(comment));
    }
    if (colNames != null) {
      setColNames(com.intellij.database.model.properties.PropertyConverter.importListOfString(colNames));
    }
    if (deferrable != null) {
      setDeferrable(com.intellij.database.model.properties.PropertyConverter.importBoolean(deferrable));
    }
    if (initiallyDeferred != null) {
      setInitiallyDeferred(com.intellij.database.model.properties.PropertyConverter.importBoolean(initiallyDeferred));
    }
    if (underlyingIndexName != null) {
      setUnderlyingIndexName(com.intellij.database.model.properties.PropertyConverter.importString(underlyingIndexName));
    }
    if (primary != null) {
      setPrimary(com.intellij.database.model.properties.PropertyConverter.importBoolean(primary));
    }
  }
}
