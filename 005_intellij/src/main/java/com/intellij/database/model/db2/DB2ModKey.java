/*
 * Makes a DB2 key editable by adding setPrimary to the constraint setters. importProperties reads
 * "Name", "NameSurrogate", "Comment", "ColNames" and "Primary", the same keys that
 * DB2Key.exportProperties writes, so an exported key can be read back. The parent and schema come
 * from getTable, which is declared NotNull here, unlike in DB2Key.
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

public interface DB2ModKey extends DB2Key, DB2ModConstraint {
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
  ModNamingFamily<? extends DB2ModKey> getParentFamily();

  @NotNull
  @Override
  @SuppressWarnings("deprecation")
  default DB2ModSchema getSchema() {
    // Because getTable is NotNull here, this skips the null check that DB2Key.getSchema makes.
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

  void setPrimary(boolean value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Export omits false flags, an empty column list, a NO_NAME name and a null comment. Importing
    // such a map therefore leaves those properties at their current values rather than resetting
    // them.
    String NAME = properties.get("Name");
    String NAME_SURROGATE = properties.get("NameSurrogate");
    String COMMENT = properties.get("Comment");
    String COL_NAMES = properties.get("ColNames");
    String PRIMARY = properties.get("Primary");

    if (NAME != null) setName(PropertyConverter.importString(NAME));
    if (NAME_SURROGATE != null) setNameSurrogate(PropertyConverter.importBoolean(NAME_SURROGATE));
    if (COMMENT != null) setComment(PropertyConverter.importString(COMMENT));
    if (COL_NAMES != null) setColNames(PropertyConverter.importListOfString(COL_NAMES));
    if (PRIMARY != null) setPrimary(PropertyConverter.importBoolean(PRIMARY));
  }
}
