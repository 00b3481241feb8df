/*
 * Defines the writable model of an Oracle materialized view, combining the table-like,
 * schema-object and source-aware setters into one interface. Unlike indexes and keys, its tree
 * parent is the schema itself, as returned by getSchema(). Its columns form its one child family,
 * and getFamilies and getDbChildren both draw on getColumns(), so the family list and the child
 * walk expose the same columns. importProperties fills the view from a string map through
 * PropertyConverter.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see OraMatView
 */
public interface OraModMatView extends OraMatView, OraModLikeTable, OraModSchemaObject, OraModSourceAware {

  @NotNull
  @Override
  OraModSchema getSchema();
  /**
   * The schema is the direct parent here. A null from getSchema() throws IllegalStateException
   * naming this interface and method.
   */
  @Override
  default @NotNull OraModSchema getDbParent() {
    @NotNull OraModSchema _result = getSchema();
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModMatView", "getDbParent"));
    }
    return _result;
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraModMatView> getParentFamily();

  @Override
  @NotNull ModPositioningNamingFamily<? extends OraModMatViewColumn> getColumns();

  @SuppressWarnings("unchecked")
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns are the only family, wrapped in an immutable one-element list. A view with no
    // columns still returns this one family.
    @Nullable List<? extends ModFamily<? extends BasicModElement>> _result = Collections.singletonList(getColumns());
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModMatView", "getFamilies"));
    }
    return _result;
  }

  @SuppressWarnings("unchecked")
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // Iterates the same column family that getFamilies returns, so the tree walk visits exactly
    // the view's columns.
    @Nullable JBIterable<? extends BasicModElement> _result = (JBIterable<? extends BasicModElement>)JBIterable.from(getColumns());
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModMatView", "getDbChildren"));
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
  void setSystem(boolean value);

  /**
   * {@inheritDoc}
   */
  @Override
  void setSourceText(@Nullable String value);

  /**
   * {@inheritDoc}
   */
  @Override
  void setErrors(@NotNull List<SourceError> value);

  /**
   * {@inheritDoc}
   */
  @Override
  default void setErrors(SourceError... value) {
    // Arrays.asList wraps the varargs in a fixed-size list backed by the array and passes it to
    // the list setter. Calling setErrors() with no arguments passes an empty list.
    setErrors(Arrays.asList(value));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  void setInvalid(boolean value);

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
   * Applies the eight keys read below when they are present. A missing or null-valued entry keeps
   * the current value, and any other key in the map is ignored. A null map throws
   * IllegalArgumentException before any lookup.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String
        .format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/oracle/OraModMatView", "importProperties"));
    }
    String rawObjectId = properties.get("ObjectId");
    String rawName = properties.get("Name");
    String rawNameSurrogate = properties.get("NameSurrogate");
    String rawComment = properties.get("Comment");
    String rawSystem = properties.get("System");
    String rawInvalid = properties.get("Invalid");
    String rawCreatedTimestamp = properties.get("CreatedTimestamp");
    String rawModifiedTimestamp = properties.get("ModifiedTimestamp");
    // Setters run in this fixed order after all lookups are done. If a conversion throws, the
    // setters before it have already taken effect on the view.
    if (rawObjectId != null) setObjectId(PropertyConverter.importLong(rawObjectId));
    if (rawName != null) setName(PropertyConverter.importString(rawName));
    if (rawNameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(rawNameSurrogate));
    if (rawComment != null) setComment(PropertyConverter.importString(rawComment));
    if (rawSystem != null) setSystem(PropertyConverter.importBoolean(rawSystem));
    if (rawInvalid != null) setInvalid(PropertyConverter.importBoolean(rawInvalid));
    if (rawCreatedTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(rawCreatedTimestamp));
    if (rawModifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(rawModifiedTimestamp));
  }
}
