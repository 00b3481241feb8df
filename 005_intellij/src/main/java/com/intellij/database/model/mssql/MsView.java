/*
 * Models a view in an MS schema whose only child family is its columns. Implementations supply the
 * schema and the columns, and the defaults derive kind, parent, the family list and the children
 * from them. exportProperties writes the name, surrogate flag and comment when they differ from
 * their defaults.
 */
package com.intellij.database.model.mssql;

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

public interface MsView extends MsLikeTable, BasicView, MsSourceAware {
  @Override
  @Nullable
  MsSchema getSchema();

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  /**
   * The schema is the tree parent, which is null when the view has no schema.
   */
  @Override
  default @Nullable MsSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingFamily<? extends MsView> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends MsViewColumn> getColumns();

  /**
   * An immutable one-element list holding the column family.
   */
  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getColumns());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Iterates the columns directly, so the children are exactly the column elements.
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
   * Source text defaults to null and is not among the properties that exportProperties writes.
   */
  @Override
  default @Nullable String getSourceText() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // A view with the default name, a false surrogate flag and a null comment exports no pairs.
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
  }
}
