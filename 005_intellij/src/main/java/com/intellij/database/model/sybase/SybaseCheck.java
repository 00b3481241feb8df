/*
 * Models a Sybase check constraint as a leaf attached to a table. getDbParent and getMajorObject
 * both return the table from getTable, and getSchema resolves through that table. The defaults
 * describe an unnamed, non-deferrable check with no column names and no predicate, and the check
 * has no families or children. exportProperties walks name, surrogate flag, comment, column names,
 * the two deferral flags and the predicate in that order, emitting each only when it differs from
 * its default.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A check constraint on the column/table.
 */
public interface SybaseCheck extends SybaseConstraint, BasicCheck, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  @Override
  @Nullable
  SybaseTable getTable();

  @Override
  default @Nullable SybaseTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable SybaseTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingFamily<@NotNull ? extends SybaseCheck> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable SybaseSchema getSchema() {
    SybaseTable table = getTable();
    // A check with no table yields a null schema instead of dereferencing null.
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
    // Returning an empty list rather than null lets exportProperties call isEmpty directly.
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
  @Nullable
  default String getPredicate() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name_ = getName();
    if (name_ != null && name_ != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name_));
    boolean nameSurrogate_ = isNameSurrogate();
    if (nameSurrogate_) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate_));
    String comment_ = getComment();
    if (comment_ != null) consumer.accept("Comment", PropertyConverter.export(comment_));
    List<String> colNames_ = getColNames();
    // Only a non-empty list is exported, so a check covering no columns and one whose list was
    // never set look the same. A list of two names goes out as a single ColNames value through
    // exportListOfString.
    if (!colNames_.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames_));
    boolean deferrable_ = isDeferrable();
    if (deferrable_) consumer.accept("Deferrable", PropertyConverter.export(deferrable_));
    boolean initiallyDeferred_ = isInitiallyDeferred();
    // Deferrable and InitiallyDeferred are checked independently, so InitiallyDeferred can be
    // exported even when Deferrable is false.
    if (initiallyDeferred_) consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred_));
    String predicate_ = getPredicate();
    if (predicate_ != null) consumer.accept("Predicate", PropertyConverter.export(predicate_));
  }
}
