/*
 * Models a Sybase database as a named element under the root from getRoot, whose only child family
 * is its schemas. getFamilies and getDbChildren both derive from getSchemas, so those two views of
 * the children stay consistent. The defaults describe an unnamed database that is neither current
 * nor visible. exportProperties emits name, surrogate flag, comment and the current and visible
 * flags in that order, each only when it differs from its default, so a database left on every
 * default exports nothing.
 */
package com.intellij.database.model.sybase;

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

/**
 * A database in Sybase database.
 */
public interface SybaseDatabase extends BasicDatabase, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }

  @Nullable
  SybaseRoot getRoot();

  @Override
  default @Nullable SybaseRoot getDbParent() {
    return getRoot();
  }

  @Override
  default @Nullable NamingFamily<@NotNull ? extends SybaseDatabase> getParentFamily() {
    return null;
  }

  @Override
  @NotNull
  NamingFamily<@NotNull ? extends SybaseSchema> getSchemas();

  @Override
  default @NotNull List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.from(getSchemas());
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
   * Checks whether the database instance is the current database, i.e. the database connected to.
   */
  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name_ = getName();
    // The comparison with NO_NAME is by reference, so only the sentinel instance itself is skipped
    // and any other name is exported.
    if (name_ != null && name_ != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name_));
    boolean nameSurrogate_ = isNameSurrogate();
    if (nameSurrogate_) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate_));
    String comment_ = getComment();
    if (comment_ != null) consumer.accept("Comment", PropertyConverter.export(comment_));
    boolean current_ = isCurrent();
    // Current and Visible are emitted only when true, and false is the default that is left out,
    // so a missing entry stands for false.
    if (current_) consumer.accept("Current", PropertyConverter.export(current_));
    boolean visible_ = isVisible();
    if (visible_) consumer.accept("Visible", PropertyConverter.export(visible_));
  }
}
