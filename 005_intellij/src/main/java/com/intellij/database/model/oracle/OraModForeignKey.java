/*
 * Defines the writable side of an Oracle foreign key in the database model. It adds setters to the
 * read-only OraForeignKey view and places the key under its table in the model tree. Parent and
 * schema are not stored separately but derived from getTable(), so the key reports its table as
 * parent and that table's schema as its own. The key is a leaf, with no child families and no
 * children. importProperties fills the key from a string map, converting each present entry
 * through PropertyConverter and passing it to the matching setter.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see OraForeignKey
 */
public interface OraModForeignKey extends OraForeignKey, OraModConstraint {

  @NotNull
  @Override
  OraModTable getTable();
  /**
   * Reports the owning table as the tree parent. If getTable() returns null despite its contract,
   * this throws IllegalStateException naming this interface and method rather than passing the
   * null on.
   */
  @Override
  default @NotNull OraModTable getDbParent() {
    @NotNull OraModTable _result = getTable();
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModForeignKey", "getDbParent"));
    }
    return _result;
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraModForeignKey> getParentFamily();

  @SuppressWarnings("unchecked")
  @Override
  default @NotNull OraModSchema getSchema() {
    // The schema is looked up through the table on every call, so it follows whatever table
    // getTable() returns at that moment. A null schema from the table ends in
    // IllegalStateException.
    @NotNull OraModSchema _result = getTable().getSchema();
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModForeignKey", "getSchema"));
    }
    return _result;
  }

  /**
   * A foreign key holds no child families, so the tree walk stops here with an immutable empty
   * list.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @Nullable List<? extends ModFamily<? extends BasicModElement>> _result = Collections.emptyList();
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModForeignKey", "getFamilies"));
    }
    return _result;
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // Stays in step with getFamilies: with no families there are no child elements. The cast only
    // widens JBIterable<BasicModElement> to the declared wildcard type.
    @Nullable JBIterable<? extends BasicModElement> _result = (JBIterable<? extends BasicModElement>)JBIterable.<BasicModElement>empty();
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModForeignKey", "getDbChildren"));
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
   * {@inheritDoc}
   */
  @Override
  void setColNames(@NotNull List<String> value);

  /**
   * {@inheritDoc}
   */
  @Override
  default void setColNames(String... value) {
    // Arrays.asList turns the varargs into a fixed-size list backed by the array and hands it to
    // the list setter. For example, setColNames("A", "B") passes [A, B], and a call with no
    // arguments passes an empty list.
    setColNames(Arrays.asList(value));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  void setDeferrable(boolean value);

  /**
   * {@inheritDoc}
   */
  @Override
  void setInitiallyDeferred(boolean value);

  /**
   * @param value schema name
   * @see OraForeignKey#getRefSchemaName()
   */
  void setRefSchemaName(@Nullable String value);

  /**
   * @param value table name
   * @see OraForeignKey#getRefTableName()
   */
  void setRefTableName(@Nullable String value);

  /**
   * @param value key name
   * @see OraForeignKey#getRefKeyName()
   */
  void setRefKeyName(@Nullable String value);

  /**
   * @param value columns names
   * @see OraForeignKey#getRefColNames()
   */
  void setRefColNames(@NotNull List<String> value);

  /**
   * @param value columns names
   * @see OraForeignKey#getRefColNames()
   */
  default void setRefColNames(String... value) {
    // Uses the same varargs-to-list step as setColNames(String...), here for the referenced side
    // of the key. For example, setRefColNames("ID") passes the one-element list [ID].
    setRefColNames(Arrays.asList(value));
  }

  /**
   * @param value rule
   * @see OraForeignKey#getOnDelete()
   */
  void setOnDelete(@NotNull CascadeRule value);

  /**
   * Applies only the entries present in the map. A key that is missing, or mapped to null, leaves
   * that property unchanged, and any key outside the fourteen read below is ignored. A null map
   * fails at once with IllegalArgumentException, and an empty map changes nothing.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String
        .format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/oracle/OraModForeignKey", "importProperties"));
    }
    // All raw values are fetched first and then applied in the fixed order below. Each fetched
    // string is converted only if it is non-null.
    String rawObjectId = properties.get("ObjectId");
    String rawName = properties.get("Name");
    String rawNameSurrogate = properties.get("NameSurrogate");
    String rawComment = properties.get("Comment");
    String rawCreatedTimestamp = properties.get("CreatedTimestamp");
    String rawModifiedTimestamp = properties.get("ModifiedTimestamp");
    String rawColNames = properties.get("ColNames");
    String rawDeferrable = properties.get("Deferrable");
    String rawInitiallyDeferred = properties.get("InitiallyDeferred");
    String rawRefSchemaName = properties.get("RefSchemaName");
    String rawRefTableName = properties.get("RefTableName");
    String rawRefKeyName = properties.get("RefKeyName");
    String rawRefColNames = properties.get("RefColNames");
    String rawOnDelete = properties.get("OnDelete");
    // If a PropertyConverter call throws, the setters earlier in this sequence have already run,
    // so a bad value can leave the key partly updated.
    if (rawObjectId != null) setObjectId(PropertyConverter.importLong(rawObjectId));
    if (rawName != null) setName(PropertyConverter.importString(rawName));
    if (rawNameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(rawNameSurrogate));
    if (rawComment != null) setComment(PropertyConverter.importString(rawComment));
    if (rawCreatedTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(rawCreatedTimestamp));
    if (rawModifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(rawModifiedTimestamp));
    // ColNames and RefColNames arrive as single strings and go through importListOfString to
    // become List<String> before reaching the list setters.
    if (rawColNames != null) setColNames(PropertyConverter.importListOfString(rawColNames));
    if (rawDeferrable != null) setDeferrable(PropertyConverter.importBoolean(rawDeferrable));
    if (rawInitiallyDeferred != null) setInitiallyDeferred(PropertyConverter.importBoolean(rawInitiallyDeferred));
    if (rawRefSchemaName != null) setRefSchemaName(PropertyConverter.importString(rawRefSchemaName));
    if (rawRefTableName != null) setRefTableName(PropertyConverter.importString(rawRefTableName));
    if (rawRefKeyName != null) setRefKeyName(PropertyConverter.importString(rawRefKeyName));
    if (rawRefColNames != null) setRefColNames(PropertyConverter.importListOfString(rawRefColNames));
    // The OnDelete text becomes a CascadeRule through importCascadeRule before it reaches
    // setOnDelete, the last setter applied.
    if (rawOnDelete != null) setOnDelete(PropertyConverter.importCascadeRule(rawOnDelete));
  }
}
