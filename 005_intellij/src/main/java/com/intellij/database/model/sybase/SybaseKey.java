/*
 * Describes a Sybase key constraint attached to a table, with getTable as the one abstract method
 * from which parent, major object and schema derive. Besides the column names and deferral flags
 * it carries an optional underlying index name and a primary flag. getUnderlyingIndexName is
 * declared here, not inherited, since it has no @Override. exportProperties writes each property
 * only when it differs from its default, so a key left entirely at its defaults sends no pairs.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseKey extends SybaseConstraint, BasicKey, BasicLeaf {

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  /**
   * Abstract; a null table propagates as null through getDbParent, getMajorObject and getSchema.
   */
  @Override
  @Nullable SybaseTable getTable();

  @Override
  default @Nullable SybaseTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable SybaseTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingFamily<@NotNull? extends SybaseKey> getParentFamily() {
    return null;
  }

  /**
   * Looks the schema up through the table, returning null when the key has no table.
   */
  @Override
  default @Nullable SybaseSchema getSchema() {
    SybaseTable table = getTable();
    return table == null ? null : table.getSchema();
  }

  @Override
  default @NotNull List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default @NotNull String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }

  /**
   * Declared by this interface; null means no index name is known and the UnderlyingIndexName pair
   * is left out.
   */
  default @Nullable String getUnderlyingIndexName() {
    return null;
  }

  /**
   * Defaults to false; exportProperties sends Primary only when this is true.
   */
  @Override
  default boolean isPrimary() {
    return false;
  }

  /**
   * Pairs follow statement order. Example: a primary key on [ID] whose underlying index name is
   * PK_IDX sends ColNames, UnderlyingIndexName and Primary, in that order, and nothing else.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // Reference comparison: only the NO_NAME constant object returned by the default getName is
    // skipped.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    boolean deferrable = isDeferrable();
    if (deferrable) consumer.accept("Deferrable", PropertyConverter.export(deferrable));
    boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred) consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
    String underlyingIndexName = getUnderlyingIndexName();
    if (underlyingIndexName != null) consumer.accept("UnderlyingIndexName", PropertyConverter.export(underlyingIndexName));
    boolean primary = isPrimary();
    if (primary) consumer.accept("Primary", PropertyConverter.export(primary));
  }
}
