/*
 * Defines the editable form of a MySQL index that hangs under a table. The default methods derive
 * the parent, schema, family list and child list from getTable alone. An implementation therefore
 * supplies the table link and the setters, and tree navigation follows from them. importProperties
 * turns a string-keyed property map into calls on those setters. It converts each text value
 * through PropertyConverter and skips any key that is absent.
 */
package com.intellij.database.model.mysql;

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

/**
 * Modifiable version of {@link MysqlIndex}.
 *
 * To obtain {@code MysqlModIndex} instance use methods from {@link MysqlModTable}.
 */
public interface MysqlModIndex extends MysqlIndex, BasicModNamedElement {
  @Override
  @NotNull
  MysqlModTable getTable();

  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default MysqlModTable getDbParent() {
    @NotNull MysqlModTable table = getTable();
    if (table == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModIndex", "getDbParent"));
    }
    return table;
  }

  @Override
  @SuppressWarnings("NullableProblems")
  @NotNull
  ModNamingFamily<? extends MysqlModIndex> getParentFamily();

  /**
   * The index keeps no schema of its own; the schema is read from its table, so the two always
   * agree.
   */
  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default MysqlModSchema getSchema() {
    @NotNull MysqlModSchema schema = getTable().getSchema();
    if (schema == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModIndex", "getSchema"));
    }
    return schema;
  }

  /**
   * An index owns no child families, so this is always an empty immutable list. getDbChildren
   * below matches it by returning an empty iterable.
   */
  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
    if (list == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModIndex", "getFamilies"));
    }
    return list;
  }

  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
    if (iterable == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModIndex", "getDbChildren"));
    }
    return iterable;
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  void setColNames(@NotNull List<String> colNames);

  /**
   * Arrays.asList wraps the array as a fixed-size list backed by it. For example, setColNames("a",
   * "b") passes a two-element list to the List overload above.
   */
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  void setReverseColNames(@NotNull Set<String> reverseColNames);

  void setUnique(boolean unique);

  /**
   * A null map is rejected with IllegalArgumentException. All six values are read first. Each
   * non-null one is then converted and applied in the order Name, NameSurrogate, Comment,
   * ColNames, ReverseColNames, Unique. A missing key leaves the current value untouched, and keys
   * other than these six are ignored. For example, a map holding only "Unique" changes just the
   * uniqueness flag.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
          "properties", "com/intellij/database/model/mysql/MysqlModIndex", "importProperties"
      ));
    }
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String reverseColNames = properties.get("ReverseColNames");
    String unique = properties.get("Unique");
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (colNames != null) {
      setColNames(PropertyConverter.importListOfString(colNames));
    }
    if (reverseColNames != null) {
      setReverseColNames(PropertyConverter.importSetOfString(reverseColNames));
    }
    if (unique != null) {
      setUnique(PropertyConverter.importBoolean(unique));
    }
  }
}
