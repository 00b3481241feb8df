/*
 * Describes the editable form of a SQLite index, a leaf element under its table with no child
 * families. Default methods take the parent and schema from getTable. importProperties reads six
 * known keys from a string map, converts each present value with PropertyConverter, and passes it
 * to the matching setter.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedDeclaration")
public interface SQLiteModIndex extends SQLiteIndex, BasicModNamedElement {
  @Override
  @NotNull SQLiteModTable getTable();

  /**
   * By default the parent is the owning table, and getSchema below reaches the schema through that
   * same table.
   */
  @Override
  default @NotNull SQLiteModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends SQLiteModIndex> getParentFamily();

  @Override
  default @NotNull SQLiteModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * An index has no child families, so this list is empty and getDbChildren yields nothing.
   */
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

  void setColNames(@NotNull List<String> value);

  default void setColNames(String... values) {
    setColNames(Arrays.asList(values));
  }

  /**
   * Unlike the ordered column list, this property is a Set, so import reads it with
   * importSetOfString instead of the list converter.
   */
  void setReverseColNames(@NotNull Set<String> value);

  void setUnique(boolean value);

  @Override
  default void importProperties(@NotNull Map<String, String> map) {
    // A key that is absent or mapped to null leaves its property untouched. For example, a map
    // with only "Unique" set to a boolean string calls setUnique alone.
    String name = map.get("Name");
    String nameSurrogate = map.get("NameSurrogate");
    String comment = map.get("Comment");
    String colNames = map.get("ColNames");
    String reverseColNames = map.get("ReverseColNames");
    String unique = map.get("Unique");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (reverseColNames != null) setReverseColNames(PropertyConverter.importSetOfString(reverseColNames));
    if (unique != null) setUnique(PropertyConverter.importBoolean(unique));
  }
}
