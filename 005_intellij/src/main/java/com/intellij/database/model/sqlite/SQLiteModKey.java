/*
 * Describes the editable form of a SQLite key constraint, a leaf under its table. Default methods
 * give the table as parent and read the schema through it, and the element reports no children.
 * importProperties copies up to five named properties from a string map into the setters,
 * converting each value with PropertyConverter.
 */
package com.intellij.database.model.sqlite;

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

@SuppressWarnings("UnusedDeclaration")
public interface SQLiteModKey extends SQLiteKey, SQLiteModConstraint {
  @Override
  @NotNull SQLiteModTable getTable();

  @Override
  default @NotNull SQLiteModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends SQLiteModKey> getParentFamily();

  /**
   * The schema is derived through getTable rather than kept as a separate value.
   */
  @Override
  default @NotNull SQLiteModSchema getSchema() {
    return getTable().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setName(@NotNull String value);

  @Override
  void setNameSurrogate(boolean value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setColNames(@NotNull List<String> value);

  /**
   * The varargs form hands a fixed-size list view of its arguments to the list setter.
   */
  @Override
  default void setColNames(String... values) {
    setColNames(Arrays.asList(values));
  }

  void setPrimary(boolean value);

  @Override
  default void importProperties(@NotNull Map<String, String> map) {
    // Each setter runs only when its key yields a non-null value, so a partial map updates only
    // the properties it names; "Primary" alone calls only setPrimary.
    String name = map.get("Name");
    String nameSurrogate = map.get("NameSurrogate");
    String comment = map.get("Comment");
    String colNames = map.get("ColNames");
    String primary = map.get("Primary");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (primary != null) setPrimary(PropertyConverter.importBoolean(primary));
  }
}
