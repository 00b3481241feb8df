/*
 * Models a PostgreSQL check constraint as a leaf below its table, which serves as its database
 * parent, its major object and its path to the schema. Property getters default to absent values,
 * such as Long.MIN_VALUE for the object id, an empty column-name list and false deferral flags.
 * exportProperties forwards only values that differ from these, so an implementation that
 * overrides only defaults exports nothing.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresCheck extends PostgresConstraint, BasicCheck, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  @Override
  default @Nullable PostgresTable getDbParent() {
    return getTable();
  }

  @Override
  @Nullable PostgresTable getTable();

  @Override
  default @Nullable PostgresTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<@NotNull ? extends PostgresCheck> getParentFamily() {
    return null;
  }

  /**
   * Resolves the schema through the table and returns null when the check has no table.
   */
  @Override
  default @Nullable PostgresSchema getSchema() {
    PostgresTable table = getTable();
    return table != null ? table.getSchema() : null;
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
  default long getObjectId() {
    return Long.MIN_VALUE;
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

  /**
   * Must return a non-null list, because exportProperties calls isEmpty on it directly; an empty
   * list means no ColNames entry is written.
   */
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

  @Override
  default @Nullable String getPredicate() {
    return null;
  }

  /**
   * Entries go out in the order ObjectId, Name, NameSurrogate, Comment, ColNames, Deferrable,
   * InitiallyDeferred, Predicate. For example a check with id 7, columns a and b, and a predicate
   * emits ObjectId, ColNames and Predicate. The column list goes through exportListOfString rather
   * than the single-value export.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Long.MIN_VALUE is the no-id marker, so every other id, including 0, is exported.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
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
    String predicate = getPredicate();
    if (predicate != null) consumer.accept("Predicate", PropertyConverter.export(predicate));
  }
}
