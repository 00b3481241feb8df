/*
 * Describes a foreign key of an SQLite table as a leaf model element that belongs to its table,
 * has no children or families and reaches its schema through that table. Besides the shared
 * constraint properties, it carries the referenced schema, table, key and column names, all
 * defaulting to null or empty. exportProperties writes each property as a name/value pair only
 * when it is set.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SQLiteForeignKey extends SQLiteConstraint, BasicForeignKey, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {return ObjectKind.FOREIGN_KEY;}

  @Override
  @Nullable SQLiteTable getTable();

  @Override
  default @Nullable SQLiteTable getDbParent() {return getTable();}

  @Override
  default @Nullable SQLiteTable getMajorObject() {return getTable();}

  @Override
  default @Nullable NamingFamily<? extends @NotNull SQLiteForeignKey> getParentFamily() {return null;}

  /**
   * Yields null when there is no owning table, rather than throwing.
   */
  @Override
  default @Nullable SQLiteSchema getSchema() {
    SQLiteTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  @Override
  default @NotNull List<? extends @NotNull Family<? extends @NotNull BasicElement>> getFamilies() {return Collections.emptyList();}

  @Override
  default @NotNull JBIterable<? extends @NotNull BasicElement> getDbChildren() {return JBIterable.empty();}

  @Override
  default @NotNull String getName() {return ModelConsts.NO_NAME;}

  @Override
  default boolean isNameSurrogate() {return false;}

  @Override
  default @Nullable String getComment() {return null;}

  @Override
  default @NotNull List<String> getColNames() {return Collections.emptyList();}

  /**
   * The referenced target is described by names only; each of these defaults to null and is then
   * left out of the export.
   */
  @Override
  default @Nullable String getRefSchemaName() {return null;}

  @Override
  default @Nullable String getRefTableName() {return null;}

  @Override
  default @Nullable String getRefKeyName() {return null;}

  /**
   * Referenced columns default to an empty list, which exportProperties also omits.
   */
  @Override
  default @NotNull List<String> getRefColNames() {return Collections.emptyList();}

  /**
   * Emits pairs in a fixed order: Name, NameSurrogate, Comment, ColNames, then the four Ref
   * properties. A foreign key that sets only ColNames to [pid] and RefTableName to parent yields
   * exactly two entries, ColNames and then RefTableName.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The NO_NAME default is skipped so an unnamed key writes no Name entry; a null name is
    // skipped too.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }

    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));}

    String comment = getComment();
    if (comment != null) {consumer.accept("Comment", PropertyConverter.export(comment));}

    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));}

    String refSchemaName = getRefSchemaName();
    if (refSchemaName != null) {consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));}

    String refTableName = getRefTableName();
    if (refTableName != null) {consumer.accept("RefTableName", PropertyConverter.export(refTableName));}

    String refKeyName = getRefKeyName();
    if (refKeyName != null) {consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));}

    List<String> refColNames = getRefColNames();
    if (!refColNames.isEmpty()) {consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));}
  }
}
