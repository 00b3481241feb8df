/*
 * Describes a Sybase table in the database model as an interface whose default methods return
 * fixed placeholder values, so an implementation overrides only what it actually holds. The schema
 * is the table's tree parent. Six child families (columns, indices, keys, foreign keys, checks and
 * triggers) are exposed both as a list and as one chained iterable, in the same order.
 * exportProperties reads each property through its getter and hands it to the consumer only when
 * it differs from the placeholder, so an all-default table exports nothing.
 */
package com.intellij.database.model.sybase;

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

public interface SybaseTable extends SybaseLikeTable, BasicTable {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @Nullable
  SybaseSchema getSchema();

  /**
   * The schema from getSchema is the tree parent, so a table with a null schema reports no parent.
   */
  @Override
  default @Nullable SybaseSchema getDbParent() {
    return getSchema();
  }

  /**
   * Returns null, so a table reports no parent family unless an implementation overrides this.
   */
  @Override
  default @Nullable NamingFamily<? extends @NotNull SybaseTable> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends @NotNull SybaseTableColumn> getColumns();

  @Override
  @NotNull NamingFamily<? extends @NotNull SybaseIndex> getIndices();

  @Override
  @NotNull NamingFamily<? extends @NotNull SybaseKey> getKeys();

  @Override
  @NotNull NamingFamily<? extends @NotNull SybaseForeignKey> getForeignKeys();

  @Override
  @NotNull NamingFamily<? extends @NotNull SybaseCheck> getChecks();

  @NotNull NamingFamily<? extends @NotNull SybaseTrigger> getTriggers();

  /**
   * Arrays.asList gives a fixed-size list of the six families, in the same order that
   * getDbChildren chains them.
   */
  @Override
  default @NotNull List<? extends @NotNull Family<? extends @NotNull BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getTriggers());
  }

  /**
   * The empty iterable is typed to BasicElement so that families of different element types can be
   * appended to one chain: all columns first, then indices, keys, foreign keys, checks and finally
   * triggers.
   */
  @Override
  default @NotNull JBIterable<? extends @NotNull BasicElement> getDbChildren() {
    return JBIterable.<BasicElement>empty().append(getColumns()).append(getIndices()).append(getKeys())
      .append(getForeignKeys()).append(getChecks()).append(getTriggers());
  }

  /**
   * NO_NAME is the placeholder that exportProperties recognises by reference to suppress the Name
   * entry.
   */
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
  default boolean isSystem() {
    return false;
  }

  /**
   * Emits Name, NameSurrogate, Comment and System in that order, skipping each that still equals
   * its default.
   */
  @Override
  default void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // Compared with != (identity), so only the ModelConsts.NO_NAME instance itself is skipped. Any
    // other string is exported, e.g. "orders" gives Name=export("orders").
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    // Booleans are exported only when true, since false is the default.
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    boolean system = isSystem();
    if (system) consumer.accept("System", PropertyConverter.export(system));
  }
}
