/*
 * Makes an H2 index editable. Besides name, comment and column setters, it can set an object id, a
 * set of ReverseColNames and a unique flag. The index hangs off a modifiable table, which is its
 * database parent and the source of its schema, and it has no families or children.
 * importProperties fills these setters from a string map, converting each present entry through
 * PropertyConverter.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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
 * An index on a table.
 */
@SuppressWarnings("UnusedDeclaration")
public interface H2ModIndex extends H2Index, BasicModNamedElement, BasicModIdentifiedElement {
  @Override
  @NotNull H2ModTable getTable();

  @Override
  default @NotNull H2ModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends H2ModIndex> getParentFamily();

  @Override
  default @NotNull H2ModSchema getSchema() {
    // Relies on the not-null getTable contract; the schema is never held by the index in this
    // default.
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
  void setObjectId(long objectId);

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  void setColNames(@NotNull List<String> colNames);

  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  /**
   * Takes a Set rather than a List, so unlike the column names it carries no duplicates and
   * promises no positional order.
   */
  void setReverseColNames(@NotNull Set<String> reverseColNames);

  void setUnique(boolean unique);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String reverseColNames = properties.get("ReverseColNames");
    String unique = properties.get("Unique");
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (reverseColNames != null) setReverseColNames(PropertyConverter.importSetOfString(reverseColNames));
    if (unique != null) setUnique(PropertyConverter.importBoolean(unique));
  }
}
