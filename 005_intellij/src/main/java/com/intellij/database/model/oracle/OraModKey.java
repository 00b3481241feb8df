/*
 * Defines the writable model of an Oracle key on a table, adding setters for the underlying index
 * name and the primary flag to the read-only OraKey view. Parent and schema are derived from
 * getTable() rather than stored. The key has no child families and no children. importProperties
 * fills it from a string map, converting each present entry through PropertyConverter before
 * calling the matching setter.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see OraKey
 */
public interface OraModKey extends OraKey, BasicModIdentifiedElement, BasicModNamedElement {

  @NotNull
  @Override
  OraModTable getTable();
  /**
   * Reports the owning table as tree parent. A null from getTable() throws IllegalStateException
   * naming this interface and method.
   */
  @Override
  default @NotNull OraModTable getDbParent() {
    @NotNull OraModTable _result = getTable();
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModKey", "getDbParent"));
    }
    return _result;
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraModKey> getParentFamily();

  @SuppressWarnings("unchecked")
  @Override
  default @NotNull OraModSchema getSchema() {
    // Follows the table to its schema, so the key reports the schema of whichever table getTable()
    // currently returns. A null schema fails with IllegalStateException.
    @NotNull OraModSchema _result = getTable().getSchema();
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModKey", "getSchema"));
    }
    return _result;
  }

  /**
   * Keys have no nested families, so the result is an immutable empty list.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @Nullable List<? extends ModFamily<? extends BasicModElement>> _result = Collections.emptyList();
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModKey", "getFamilies"));
    }
    return _result;
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // There are no children either, matching the empty family list. The cast only widens the
    // element type to the declared wildcard.
    @Nullable JBIterable<? extends BasicModElement> _result = (JBIterable<? extends BasicModElement>)JBIterable.<BasicModElement>empty();
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModKey", "getDbChildren"));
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
   * @param value index
   * @see OraKey#getUnderlyingIndexName()
   */
  void setUnderlyingIndexName(@Nullable String value);

  /**
   * @param value flag
   * @see OraKey#isPrimary()
   */
  void setPrimary(boolean value);

  /**
   * Reads six keys and applies only those present: an absent or null-valued entry leaves its
   * property as it was, and other keys are ignored. A null map throws IllegalArgumentException
   * before any lookup, and an empty map changes nothing.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String
        .format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/oracle/OraModKey", "importProperties"));
    }
    String rawObjectId = properties.get("ObjectId");
    String rawName = properties.get("Name");
    String rawNameSurrogate = properties.get("NameSurrogate");
    String rawComment = properties.get("Comment");
    String rawUnderlyingIndexName = properties.get("UnderlyingIndexName");
    String rawPrimary = properties.get("Primary");
    if (rawObjectId != null) setObjectId(PropertyConverter.importLong(rawObjectId));
    if (rawName != null) setName(PropertyConverter.importString(rawName));
    if (rawNameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(rawNameSurrogate));
    if (rawComment != null) setComment(PropertyConverter.importString(rawComment));
    if (rawUnderlyingIndexName != null) setUnderlyingIndexName(PropertyConverter.importString(rawUnderlyingIndexName));
    // Primary is converted by importBoolean, so the map can switch the primary flag either way.
    // Leaving the key out keeps the current flag.
    if (rawPrimary != null) setPrimary(PropertyConverter.importBoolean(rawPrimary));
  }
}
