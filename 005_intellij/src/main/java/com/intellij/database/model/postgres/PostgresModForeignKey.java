/*
 * Mutable view of a Postgres foreign key. It is a constraint that belongs to a table and records
 * its local column names and the schema, table, key and column names it refers to, along with
 * deferral flags and an on-delete rule. Navigation is derived: the parent is the table, the schema
 * comes through the table, and the key has no children. Varargs overloads of the two column-list
 * setters wrap their arguments with Arrays.asList and forward to the list versions.
 * importProperties reads up to twelve keys from a string map and applies each one present through
 * PropertyConverter and the matching setter.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see com.intellij.database.model.postgres.PostgresForeignKey
 */
public interface PostgresModForeignKey extends PostgresForeignKey, PostgresModConstraint {
  /**
   * @see com.intellij.database.model.postgres.PostgresForeignKey#getTable
   */
  @Override
  @NotNull
  PostgresModTable getTable();

  @Override
  @NotNull
  default PostgresModTable getDbParent() {
    @NotNull PostgresModTable retval = getTable();
    if (retval == null) {
      throw new IllegalStateException(
        String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModForeignKey", "getDbParent"));
    }
    return retval;
  }

  /**
   * The key sits in a naming and identifying family, which fits the object id set through
   * setObjectId.
   */
  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModForeignKey> getParentFamily();

  /**
   * The key's own schema is always its table's schema. The referenced side's schema is kept
   * separately through setRefSchemaName.
   */
  @Override
  @NotNull
  default PostgresModSchema getSchema() {
    @NotNull PostgresModSchema retval = getTable().getSchema();
    if (retval == null) {
      throw new IllegalStateException(
        String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModForeignKey", "getSchema"));
    }
    return retval;
  }

  /**
   * A foreign key owns no child families.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> retval = Collections.emptyList();
    if (retval == null) {
      throw new IllegalStateException(
        String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModForeignKey", "getFamilies"));
    }
    return retval;
  }

  /**
   * An empty iterable marks the key as a leaf.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> retval = JBIterable.empty();
    if (retval == null) {
      throw new IllegalStateException(
        String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModForeignKey", "getDbChildren"));
    }
    return retval;
  }

  @Override
  void setObjectId(long objectId);

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  /**
   * Implementations provide this list form; the varargs overload below funnels into it.
   */
  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * Arrays.asList gives a fixed-size list backed by the caller's array, so adding or removing
   * names from it throws UnsupportedOperationException. Example: setColNames("a", "b") passes the
   * two-element list [a, b].
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setDeferrable(boolean deferrable);

  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  /**
   * The referenced schema, table and key names may be null, while the referenced column list below
   * must not be.
   */
  void setRefSchemaName(@Nullable String refSchemaName);

  void setRefTableName(@Nullable String refTableName);

  void setRefKeyName(@Nullable String refKeyName);

  void setRefColNames(@NotNull List<String> refColNames);

  /**
   * Same wrapping as setColNames: the varargs become a fixed-size list backed by the array.
   */
  default void setRefColNames(String... refColNames) {
    setRefColNames(Arrays.asList(refColNames));
  }

  /**
   * The on-delete rule must be non-null. It is a CascadeRule value, not text.
   */
  void setOnDelete(@NotNull CascadeRule onDelete);

  /**
   * A null map is rejected before any setter runs. Example: a map with "ColNames", "RefTableName"
   * and "OnDelete" calls setColNames, setRefTableName and setOnDelete in that order and leaves the
   * other nine properties as they were.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/postgres/PostgresModForeignKey", "importProperties"));
    }
    String objectIdProperty = properties.get("ObjectId");
    String nameProperty = properties.get("Name");
    String nameSurrogateProperty = properties.get("NameSurrogate");
    String commentProperty = properties.get("Comment");
    String colNamesProperty = properties.get("ColNames");
    String deferrableProperty = properties.get("Deferrable");
    String initiallyDeferredProperty = properties.get("InitiallyDeferred");
    String refSchemaNameProperty = properties.get("RefSchemaName");
    String refTableNameProperty = properties.get("RefTableName");
    String refKeyNameProperty = properties.get("RefKeyName");
    String refColNamesProperty = properties.get("RefColNames");
    String onDeleteProperty = properties.get("OnDelete");
    if (objectIdProperty != null) setObjectId(PropertyConverter.importLong(objectIdProperty));
    if (nameProperty != null) setName(PropertyConverter.importString(nameProperty));
    if (nameSurrogateProperty != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProperty));
    if (commentProperty != null) setComment(PropertyConverter.importString(commentProperty));
    // Local and referenced column lists are both parsed by importListOfString, so they share one
    // text format. Their lengths are not compared here.
    if (colNamesProperty != null) setColNames(PropertyConverter.importListOfString(colNamesProperty));
    if (deferrableProperty != null) setDeferrable(PropertyConverter.importBoolean(deferrableProperty));
    if (initiallyDeferredProperty != null) setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferredProperty));
    if (refSchemaNameProperty != null) setRefSchemaName(PropertyConverter.importString(refSchemaNameProperty));
    if (refTableNameProperty != null) setRefTableName(PropertyConverter.importString(refTableNameProperty));
    if (refKeyNameProperty != null) setRefKeyName(PropertyConverter.importString(refKeyNameProperty));
    if (refColNamesProperty != null) setRefColNames(PropertyConverter.importListOfString(refColNamesProperty));
    // The on-delete rule is applied last, after conversion from text by importCascadeRule.
    if (onDeleteProperty != null) setOnDelete(PropertyConverter.importCascadeRule(onDeleteProperty));
  }
}
