/*
 * Describes a modifiable table owned by a schema that groups seven child families: columns,
 * indices, keys, foreign keys, checks, rules and triggers. getFamilies exposes the families
 * themselves, while getDbChildren chains their elements into one iterable, both in the same order.
 * importProperties fills only the table's own scalar properties from a string map; it does not
 * touch child elements.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModTable extends PostgresTable, PostgresModLikeTable {
  @Override
  @NotNull
  PostgresModSchema getSchema();

  @Override
  @NotNull
  default PostgresModSchema getDbParent() {
    return getSchema();
  }


  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModTable> getParentFamily();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends PostgresModTableColumn> getColumns();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModIndex> getIndices();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModKey> getKeys();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModForeignKey> getForeignKeys();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModCheck> getChecks();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModRule> getRules();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModTrigger> getTriggers();

  /**
   * Arrays.asList yields a fixed-size list, so callers cannot add or remove families through it.
   * Keep this order in step with getDbChildren so both views list children in the same sequence.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getRules(), getTriggers());
  }

  /**
   * Starts from an empty JBIterable typed to BasicModElement so every appended family fits one
   * element type. Children come out as all columns, then all indices, and so on through the
   * triggers.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty().append(getColumns()).append(getIndices()).append(getKeys())
      .append(getForeignKeys()).append(getChecks()).append(getRules()).append(getTriggers());
  }

  @Override
  void setObjectId(long objectId);

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean isNameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean isSystem);

  void setTemporary(boolean isTemporary);

  /**
   * Only keys with non-null values reach a setter, so a map with just "Temporary" sets that flag
   * and leaves name, comment, system flag and object id unchanged.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> props) {
    String objectIdProp = props.get("ObjectId");
    String nameProp = props.get("Name");
    String nameSurrogateProp = props.get("NameSurrogate");
    String commentProp = props.get("Comment");
    String isSystemProp = props.get("System");
    String isTemporaryProp = props.get("Temporary");

    if (objectIdProp != null) {
      setObjectId(PropertyConverter.importLong(objectIdProp));
    }
    if (nameProp != null) {
      setName(PropertyConverter.importString(nameProp));
    }
    if (nameSurrogateProp != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    }
    if (commentProp != null) {
      setComment(PropertyConverter.importString(commentProp));
    }
    if (isSystemProp != null) {
      setSystem(PropertyConverter.importBoolean(isSystemProp));
    }
    if (isTemporaryProp != null) {
      setTemporary(PropertyConverter.importBoolean(isTemporaryProp));
    }
  }
}
