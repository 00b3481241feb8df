/*
 * Models an SQLite view as an element owned by a schema, whose only child family is its columns.
 * The defaults report kind VIEW, no name, no comment and no source text. getDbParent delegates to
 * getSchema, and getFamilies and getDbChildren both derive from getColumns, so an implementation
 * supplies just those two accessors for tree navigation to work. exportProperties reads the name,
 * surrogate flag, comment and system flag in that order and emits only values that differ from
 * their defaults, so a view left on every default exports nothing.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicView;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A view in the SQLite databases.
 */
public interface SQLiteView extends SQLiteLikeTable, BasicView, SQLiteSourceAware {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  @Override
  @Nullable
  SQLiteSchema getSchema();

  @Override
  default @Nullable SQLiteSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingFamily<@NotNull ? extends SQLiteView> getParentFamily() {
    // Returning null means the view reports no containing family through this accessor.
    return null;
  }

  @Override
  @NotNull
  PositioningNamingFamily<@NotNull ? extends SQLiteViewColumn> getColumns();

  @Override
  default @NotNull List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    // Wrapping the single columns family keeps getFamilies and getDbChildren consistent, because
    // both expose exactly the columns and nothing else.
    return Collections.singletonList(getColumns());
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.from(getColumns());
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
   * Determines if the view is a system object.
   */
  @Override
  default boolean isSystem() {
    return false;
  }

  /**
   * @return the code to create this view
   */
  @Override
  default @Nullable String getSourceText() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name_ = getName();
    // The != against NO_NAME is a reference comparison, so only that exact sentinel instance
    // suppresses the Name entry, and any other string is exported.
    if (name_ != null && name_ != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name_));
    boolean nameSurrogate_ = isNameSurrogate();
    if (nameSurrogate_) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate_));
    String comment_ = getComment();
    if (comment_ != null) consumer.accept("Comment", PropertyConverter.export(comment_));
    boolean system_ = isSystem();
    if (system_) consumer.accept("System", PropertyConverter.export(system_));
  }
}
