/*
 * Models a table in the MS schema tree. Implementations supply the schema and five child families,
 * and the default methods derive the kind, parent, child lists and exported properties from them.
 * getFamilies and getDbChildren both read the families on every call, in the order columns,
 * indices, keys, foreign keys, checks. exportProperties writes a name/value pair only for
 * properties that differ from their defaults, so a table left entirely on defaults exports
 * nothing.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsTable extends MsLikeTable, BasicTable {
  @Override
  @Nullable
  MsSchema getSchema();

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  /**
   * The tree parent is the schema, so a table whose getSchema returns null has no parent.
   */
  @Override
  default @Nullable MsSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingFamily<? extends MsTable> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends MsTableColumn> getColumns();

  @Override
  @NotNull NamingFamily<? extends MsIndex> getIndices();

  @Override
  @NotNull NamingFamily<? extends MsKey> getKeys();

  @Override
  @NotNull NamingFamily<? extends MsForeignKey> getForeignKeys();

  @Override
  @NotNull NamingFamily<? extends MsCheck> getChecks();

  /**
   * Builds a new fixed-size list on each call, in the same order that getDbChildren uses.
   */
  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks());
  }

  /**
   * Chains the elements of each family into one lazy sequence rather than listing the families
   * themselves.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.<BasicElement>empty().append(getColumns()).append(getIndices()).append(getKeys())
      .append(getForeignKeys()).append(getChecks());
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
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // For example, a table named orders with no comment and a false surrogate flag yields just a
    // Name pair. The name is skipped when it is null or when it is the very NO_NAME object that
    // the default returns.
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
  }
}
