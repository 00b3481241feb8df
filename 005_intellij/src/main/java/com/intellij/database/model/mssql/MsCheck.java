/*
 * Describes a check constraint that belongs to a table type. Tree parent, major object and schema
 * are all derived from the abstract getTableType, and the schema comes from that table type. The
 * defaults mean an unnamed, non-deferrable check with no columns and no predicate.
 * exportProperties writes each property in a fixed order and omits every one still at its default.
 */
package com.intellij.database.model.mssql;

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

public interface MsCheck extends MsConstraint, BasicCheck, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  /**
   * The only abstract accessor here; getDbParent, getMajorObject and getSchema all read it.
   */
  @Nullable
  MsTableType getTableType();

  @Override
  @Nullable
  default MsTableType getDbParent() {
    MsTableType tableType = getTableType();
    return tableType;
  }

  @Override
  @Nullable
  default MsTableType getMajorObject() {
    MsTableType tableType = getTableType();
    return tableType;
  }

  @Override
  @Nullable
  default NamingFamily<@NotNull ? extends MsCheck> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default MsSchema getSchema() {
    MsTableType tableType = getTableType();
    // The null-safe chain yields a null schema when the check is not attached to a table type.
    MsSchema schema = tableType != null ? tableType.getSchema() : null;
    return schema;
  }

  @Override
  @NotNull
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  @NotNull
  default String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @NotNull
  default List<String> getColNames() {
    // Implementations must not return null here, because exportProperties calls isEmpty on the
    // result without a null check.
    return Collections.emptyList();
  }

  @Override
  default boolean isDeferrable() {
    // Both deferral flags default to false and are exported only when an implementation returns
    // true.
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
    // Compared by identity with NO_NAME, so only that constant instance suppresses the Name entry.
    if (name_ != null && name_ != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name_));
    }
    boolean isNameSurrogate_ = isNameSurrogate();
    if (isNameSurrogate_) {
      consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate_));
    }
    String comment_ = getComment();
    if (comment_ != null) {
      consumer.accept("Comment", PropertyConverter.export(comment_));
    }
    List<String> colNames_ = getColNames();
    // An empty column list writes no ColNames entry, and a list of two names writes one entry
    // holding both.
    if (!colNames_.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames_));
    }
    boolean isDeferrable_ = isDeferrable();
    if (isDeferrable_) {
      consumer.accept("Deferrable", PropertyConverter.export(isDeferrable_));
    }
    boolean isInitiallyDeferred_ = isInitiallyDeferred();
    if (isInitiallyDeferred_) {
      consumer.accept("InitiallyDeferred", PropertyConverter.export(isInitiallyDeferred_));
    }
    String predicate_ = getPredicate();
    // Only a null predicate is skipped, so any non-null predicate text is exported.
    if (predicate_ != null) {
      consumer.accept("Predicate", PropertyConverter.export(predicate_));
    }
  }
}
