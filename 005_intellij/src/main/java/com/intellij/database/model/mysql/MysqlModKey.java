/*
 * Defines the editable form of a MySQL key, a constraint owned by a table. It adds setters for an
 * optional underlying index name and a primary flag to the inherited constraint setters. Default
 * methods build parent and schema navigation on getTable and report no child families or children.
 * importProperties applies a string property map to the setters, converting each value through
 * PropertyConverter.
 */
package com.intellij.database.model.mysql;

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

/**
 * Modifiable version of {@link MysqlKey}.
 *
 * To obtain {@code MysqlModKey} instance use methods from {@link MysqlModTable}.
 */
public interface MysqlModKey extends MysqlKey, MysqlModConstraint {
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
          "com/intellij/database/model/mysql/MysqlModKey", "getDbParent"));
    }
    return table;
  }

  @Override
  @SuppressWarnings("NullableProblems")
  @NotNull
  ModNamingFamily<? extends MysqlModKey> getParentFamily();

  /**
   * The schema comes from the table rather than from the key, so a key always reports the same
   * schema as its table.
   */
  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default MysqlModSchema getSchema() {
    @NotNull MysqlModSchema schema = getTable().getSchema();
    if (schema == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModKey", "getSchema"));
    }
    return schema;
  }

  /**
   * Keys hold no nested elements, so both the family list here and the child iterable below are
   * always empty.
   */
  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
    if (list == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModKey", "getFamilies"));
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
          "com/intellij/database/model/mysql/MysqlModKey", "getDbChildren"));
    }
    return iterable;
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * Forwards the varargs to the List overload through Arrays.asList, a fixed-size view of the
   * array. For example, setColNames("id") becomes a one-element list.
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
   * Accepts null, so a key may carry no underlying index name at all.
   */
  void setUnderlyingIndexName(@Nullable String underlyingIndexName);

  void setPrimary(boolean primary);

  /**
   * Throws IllegalArgumentException for a null map. Eight keys are read before any setter runs.
   * Each value that is present is converted and applied in the order Name, NameSurrogate, Comment,
   * ColNames, Deferrable, InitiallyDeferred, UnderlyingIndexName, Primary. The three flag keys go
   * through importBoolean, and the two name-like keys go through importString. Absent keys leave
   * existing values as they are. A map with only "Primary" and "ColNames" therefore changes those
   * two properties and nothing else.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
          "properties", "com/intellij/database/model/mysql/MysqlModKey", "importProperties"
      ));
    }
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String deferrable = properties.get("Deferrable");
    String initiallyDeferred = properties.get("InitiallyDeferred");
    String underlyingIndexName = properties.get("UnderlyingIndexName");
    String primary = properties.get("Primary");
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
    if (deferrable != null) {
      setDeferrable(PropertyConverter.importBoolean(deferrable));
    }
    if (initiallyDeferred != null) {
      setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred));
    }
    if (underlyingIndexName != null) {
      setUnderlyingIndexName(PropertyConverter.importString(underlyingIndexName));
    }
    if (primary != null) {
      setPrimary(PropertyConverter.importBoolean(primary));
    }
  }
}
