/*
 * Describes a database node that sits under a root and has schemas as its only kind of child.
 * getFamilies and getDbChildren are both built from the abstract getSchemas, so the family view
 * and the child view always list the same schemas. The defaults mark the database as unnamed, not
 * current and not visible. exportProperties writes the name, surrogate flag, comment and the two
 * flags, skipping each one still at its default.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsDatabase extends BasicDatabase, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }

  @Nullable
  MsRoot getRoot();

  @Override
  @Nullable
  default MsRoot getDbParent() {
    // The tree parent is the abstract getRoot, so it is null when the database is detached from a
    // root.
    MsRoot root = getRoot();
    return root;
  }

  @Override
  @Nullable
  default NamingFamily<@NotNull ? extends MsDatabase> getParentFamily() {
    return null;
  }

  @Override
  @NotNull
  NamingFamily<@NotNull ? extends MsSchema> getSchemas();

  @Override
  @NotNull
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    // The schema family is the single family, so callers walking the families see exactly one
    // entry.
    return Collections.singletonList(getSchemas());
  }

  @Override
  @NotNull
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    // The children are the schemas of that same family; a database with no schemas yields an empty
    // iterable.
    return JBIterable.from(getSchemas());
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
  default boolean isCurrent() {
    // Current and visible default to false, and exportProperties writes each one only when it is
    // true.
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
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
    boolean isCurrent_ = isCurrent();
    if (isCurrent_) {
      consumer.accept("Current", PropertyConverter.export(isCurrent_));
    }
    boolean isVisible_ = isVisible();
    if (isVisible_) {
      consumer.accept("Visible", PropertyConverter.export(isVisible_));
    }
  }
}
