/*
 * Makes a DB2 foreign key editable. Besides the constraint setters, it sets the referenced schema,
 * table, key and column names, and importProperties restores all of these from a string map. The
 * owning table, reached through getTable, supplies both the database parent and the schema. The
 * foreign key reports no families and no children.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DB2ModForeignKey extends DB2ForeignKey, DB2ModConstraint {
  @NotNull
  @Override
  DB2ModTable getTable();

  @NotNull @Override
  default DB2ModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  @SuppressWarnings("deprecation")
  ModNamingFamily<? extends DB2ModForeignKey> getParentFamily();

  @NotNull
  @Override
  @SuppressWarnings("deprecation")
  default DB2ModSchema getSchema() {
    // Goes through the table, so it depends on the NotNull contract of getTable.
    return getTable().getSchema();
  }

  @NotNull
  @Override
  @SuppressWarnings({"MethodOverridesStaticMethodOfSuperinterface", "unchecked"})
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @SuppressWarnings("unchecked")
    List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
    return list;
  }

  @NotNull @Override
  @SuppressWarnings({"deprecation", "unchecked"})
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> result = JBIterable.empty();
    return result;
  }

  @Override
  void setName(@NotNull String value);

  @Override
  void setNameSurrogate(boolean value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setColNames(@NotNull List<String> value);

  @Override
  default void setColNames(String... cols) {
    setColNames(Arrays.asList(cols));
  }

  void setRefSchemaName(@Nullable String value);

  void setRefTableName(@Nullable String value);

  void setRefKeyName(@Nullable String value);

  void setRefColNames(@NotNull List<String> value);

  /**
   * Like setColNames, this wraps the arguments in a list; setRefColNames("ID", "CODE") passes a
   * two-element list in that order.
   */
  default void setRefColNames(String... cols) {
    setRefColNames(Arrays.asList(cols));
  }

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Each key is looked up once, and a missing key leaves its property untouched, so only the
    // properties present in the map change.
    String NAME = properties.get("Name");
    String NAME_SURROGATE = properties.get("NameSurrogate");
    String COMMENT = properties.get("Comment");
    String COL_NAMES = properties.get("ColNames");
    String REF_SCHEMA_NAME = properties.get("RefSchemaName");
    String REF_TABLE_NAME = properties.get("RefTableName");
    String REF_KEY_NAME = properties.get("RefKeyName");
    String REF_COL_NAMES = properties.get("RefColNames");

    if (NAME != null) setName(PropertyConverter.importString(NAME));
    if (NAME_SURROGATE != null) setNameSurrogate(PropertyConverter.importBoolean(NAME_SURROGATE));
    if (COMMENT != null) setComment(PropertyConverter.importString(COMMENT));
    // Column lists arrive as a single string and become a List<String> through importListOfString
    // before they reach the list setters.
    if (COL_NAMES != null) setColNames(PropertyConverter.importListOfString(COL_NAMES));
    if (REF_SCHEMA_NAME != null) setRefSchemaName(PropertyConverter.importString(REF_SCHEMA_NAME));
    if (REF_TABLE_NAME != null) setRefTableName(PropertyConverter.importString(REF_TABLE_NAME));
    if (REF_KEY_NAME != null) setRefKeyName(PropertyConverter.importString(REF_KEY_NAME));
    if (REF_COL_NAMES != null) setRefColNames(PropertyConverter.importListOfString(REF_COL_NAMES));
  }
}
