/*
 * Mutable model element for an HSQLDB index that belongs to a table. Both its parent and its
 * schema are reached through getTable(), and it reports no child families and no children. It
 * declares setters for object id, name, surrogate flag, comment, column names, a reverse
 * column-name set and uniqueness. importProperties reads a string map, converts each value with
 * PropertyConverter and calls the matching setter only when that key is present.
 */
package com.intellij.database.model.hsql;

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

@SuppressWarnings("DuplicatedCode")
public interface HsqlModIndex extends HsqlIndex, BasicModNamedElement, BasicModIdentifiedElement {
  @NotNull
  @Override
  HsqlModTable getTable();

  /**
   * The parent is the owning table itself, so walking up from an index reaches the same object
   * that getTable returns.
   */
  @Override
  default @NotNull HsqlModTable getDbParent() {
    @NotNull HsqlModTable res = getTable();
    return res;
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends HsqlModIndex> getParentFamily();

  /**
   * The index stores no schema link of its own. It reads the schema through the table, so this
   * result always follows the table's schema.
   */
  @Override
  default @NotNull HsqlModSchema getSchema() {
    @NotNull HsqlModSchema res = getTable().getSchema();
    return res;
  }

  /**
   * An index owns no nested families, so the immutable empty list ends any family walk at this
   * element.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<ModFamily<BasicModElement>> res = Collections.emptyList();
    return res;
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<BasicModElement> res = JBIterable.empty();
    return res;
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

  /**
   * Arrays.asList wraps the varargs array as a fixed-size list without copying it. For example,
   * setColNames("A", "B") hands a two-element list to the List overload.
   */
  default void setColNames(String ... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  void setReverseColNames(@NotNull Set<String> reverseColNames);

  void setUnique(boolean unique);

  /**
   * Each of the seven keys is looked up by its exact name. A key that is missing gives null, its
   * setter is skipped, and the current value stays. For example, a map with only Name and Unique
   * entries calls setName and then setUnique, in the order below.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String reverseColNames = properties.get("ReverseColNames");
    String unique = properties.get("Unique");
    if (objectId != null) {
      setObjectId(PropertyConverter.importLong(objectId));
    }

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
