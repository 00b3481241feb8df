/*
 * Defines the writable model of an Oracle index, adding setters to the read-only OraIndex view and
 * placing the index under its table. The tree parent and the schema both come from getTable(), so
 * the index reports whatever schema its table is in. The index has no child families and no
 * children. importProperties fills the index from a string map, converting each present entry with
 * PropertyConverter and passing it to its setter.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see OraIndex
 */
public interface OraModIndex extends OraIndex, BasicModNamedElement, OraModSchemaObject {

  @NotNull
  @Override
  OraModTable getTable();
  /**
   * Returns the owning table as parent. If getTable() yields null, this throws
   * IllegalStateException carrying this interface and method name.
   */
  @Override
  default @NotNull OraModTable getDbParent() {
    @NotNull OraModTable _result = getTable();
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModIndex", "getDbParent"));
    }
    return _result;
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraModIndex> getParentFamily();

  @SuppressWarnings("unchecked")
  @Override
  default @NotNull OraModSchema getSchema() {
    // The schema is derived through the table rather than stored, so an index and its table report
    // the same schema. A null schema from the table ends in IllegalStateException.
    @NotNull OraModSchema _result = getTable().getSchema();
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModIndex", "getSchema"));
    }
    return _result;
  }

  /**
   * An index is a leaf: the family list is an immutable empty list, so walks over the model tree
   * find nothing beneath it.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @Nullable List<? extends ModFamily<? extends BasicModElement>> _result = Collections.emptyList();
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModIndex", "getFamilies"));
    }
    return _result;
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // Returns an empty iterable, in step with the empty family list. The cast only widens
    // JBIterable<BasicModElement> to the declared wildcard type.
    @Nullable JBIterable<? extends BasicModElement> _result = (JBIterable<? extends BasicModElement>)JBIterable.<BasicModElement>empty();
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModIndex", "getDbChildren"));
    }
    return _result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  void setObjectId(long value);

  /**
   * {@inheritDoc}
   */
  @Override
  void setName(@NotNull String value);

  /**
   * {@inheritDoc}
   */
  @Override
  void setNameSurrogate(boolean value);

  /**
   * {@inheritDoc}
   */
  @Override
  void setComment(@Nullable String value);

  /**
   * {@inheritDoc}
   */
  @Override
  void setCreatedTimestamp(@Nullable Date value);

  /**
   * {@inheritDoc}
   */
  @Override
  void setModifiedTimestamp(@Nullable Date value);

  /**
   * @param value list of columns names
   * @see OraIndex#getColNames()
   */
  void setColNames(@NotNull List<String> value);

  /**
   * @param value list of columns names
   * @see OraIndex#getColNames()
   */
  default void setColNames(String... value) {
    // Wraps the varargs in a fixed-size list backed by the array. For example, setColNames("A",
    // "B") calls the list setter with [A, B].
    setColNames(Arrays.asList(value));
  }

  /**
   * @param value set of columns names
   * @see OraIndex#getReverseColNames()
   */
  void setReverseColNames(@NotNull Set<String> value);

  /**
   * @param value flag
   * @see OraIndex#isUnique()
   */
  void setUnique(boolean value);

  /**
   * Only present entries are applied: absent or null-valued keys keep their current value, and
   * keys other than the nine read below are ignored. A null map throws IllegalArgumentException
   * before anything is read.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String
        .format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/oracle/OraModIndex", "importProperties"));
    }
    String rawObjectId = properties.get("ObjectId");
    String rawName = properties.get("Name");
    String rawNameSurrogate = properties.get("NameSurrogate");
    String rawComment = properties.get("Comment");
    String rawCreatedTimestamp = properties.get("CreatedTimestamp");
    String rawModifiedTimestamp = properties.get("ModifiedTimestamp");
    String rawColNames = properties.get("ColNames");
    String rawReverseColNames = properties.get("ReverseColNames");
    String rawUnique = properties.get("Unique");
    if (rawObjectId != null) setObjectId(PropertyConverter.importLong(rawObjectId));
    if (rawName != null) setName(PropertyConverter.importString(rawName));
    if (rawNameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(rawNameSurrogate));
    if (rawComment != null) setComment(PropertyConverter.importString(rawComment));
    if (rawCreatedTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(rawCreatedTimestamp));
    if (rawModifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(rawModifiedTimestamp));
    // ColNames is imported as an ordered list, while ReverseColNames is imported as a set,
    // matching the List and Set parameter types of the two setters.
    if (rawColNames != null) setColNames(PropertyConverter.importListOfString(rawColNames));
    if (rawReverseColNames != null) setReverseColNames(PropertyConverter.importSetOfString(rawReverseColNames));
    // Flags such as Unique and NameSurrogate go through importBoolean. A missing flag is not reset
    // to false; it is left as it was.
    if (rawUnique != null) setUnique(PropertyConverter.importBoolean(rawUnique));
  }
}
