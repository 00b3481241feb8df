/*
 * Mutable view of a Postgres index on a table. It carries an object id, name, comment, an ordered
 * list of column names, a set of reverse column names and a uniqueness flag. Like the foreign key,
 * it is a leaf whose parent is its table and whose schema is read through that table.
 * importProperties restores these seven values from a string map, and the varargs setColNames
 * forwards to the list form.
 */
package com.intellij.database.model.postgres;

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
 * @see com.intellij.database.model.postgres.PostgresIndex
 */
public interface PostgresModIndex extends PostgresIndex, BasicModNamedElement, BasicModIdentifiedElement {
  /**
   * @see com.intellij.database.model.postgres.PostgresIndex#getTable
   */
  @Override
  @NotNull
  PostgresModTable getTable();

  @Override
  @NotNull
  default PostgresModTable getDbParent() {
    @NotNull PostgresModTable retval = getTable();
    if (retval == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModIndex", "getDbParent"));
    }
    return retval;
  }

  /**
   * The index sits in a naming and identifying family, which fits its BasicModIdentifiedElement
   * supertype and setObjectId.
   */
  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModIndex> getParentFamily();

  /**
   * The schema is not stored on the index; it is read through the table, so it always matches the
   * table's schema.
   */
  @Override
  @NotNull
  default PostgresModSchema getSchema() {
    @NotNull PostgresModSchema retval = getTable().getSchema();
    if (retval == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModIndex", "getSchema"));
    }
    return retval;
  }

  /**
   * An index owns no child families.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> retval = Collections.emptyList();
    if (retval == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModIndex", "getFamilies"));
    }
    return retval;
  }

  /**
   * An empty iterable marks the index as a leaf.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> retval = JBIterable.empty();
    if (retval == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModIndex", "getDbChildren"));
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

  void setColNames(@NotNull List<String> colNames);

  /**
   * Arrays.asList yields a fixed-size list backed by the passed array. Example: setColNames("id")
   * passes the one-element list [id].
   */
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  /**
   * ReverseColNames is a Set, so it records membership only, with no order and no duplicates,
   * unlike the ordered column list.
   */
  void setReverseColNames(@NotNull Set<String> reverseColNames);

  void setUnique(boolean unique);

  /**
   * A null map is rejected before any setter runs. Example: a map holding only "Unique" calls
   * setUnique with the value from importBoolean and leaves the other six properties unchanged.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/postgres/PostgresModIndex", "importProperties"));
    }
    String objectIdProperty = properties.get("ObjectId");
    String nameProperty = properties.get("Name");
    String nameSurrogateProperty = properties.get("NameSurrogate");
    String commentProperty = properties.get("Comment");
    String colNamesProperty = properties.get("ColNames");
    String reverseColNamesProperty = properties.get("ReverseColNames");
    String uniqueProperty = properties.get("Unique");
    if (objectIdProperty != null) setObjectId(PropertyConverter.importLong(objectIdProperty));
    if (nameProperty != null) setName(PropertyConverter.importString(nameProperty));
    if (nameSurrogateProperty != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProperty));
    if (commentProperty != null) setComment(PropertyConverter.importString(commentProperty));
    if (colNamesProperty != null) setColNames(PropertyConverter.importListOfString(colNamesProperty));
    // ReverseColNames is parsed with importSetOfString while ColNames uses importListOfString,
    // matching the Set and List setter types.
    if (reverseColNamesProperty != null) setReverseColNames(PropertyConverter.importSetOfString(reverseColNamesProperty));
    if (uniqueProperty != null) setUnique(PropertyConverter.importBoolean(uniqueProperty));
  }
}
