/*
 * Describes a CHECK constraint of an SQLite table as a leaf model element. It has no children or
 * families, reaches its schema through its table, and falls back to empty defaults for name,
 * comment, columns and predicate. exportProperties turns the element into name/value pairs and
 * writes only the properties that differ from those defaults.
 */
package com.intellij.database.model.sqlite;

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

public interface SQLiteCheck extends SQLiteConstraint, BasicCheck, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {return ObjectKind.CHECK;}

  @Override
  @Nullable SQLiteTable getTable();

  @Override
  default @Nullable SQLiteTable getDbParent() {return getTable();}

  @Override
  default @Nullable SQLiteTable getMajorObject() {return getTable();}

  @Override
  default @Nullable NamingFamily<? extends @NotNull SQLiteCheck> getParentFamily() {return null;}

  /**
   * Returns null when the check is not attached to a table, instead of failing on the missing
   * parent.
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

  /**
   * Defaults to the shared NO_NAME constant, which exportProperties treats as the absent value.
   */
  @Override
  default @NotNull String getName() {return ModelConsts.NO_NAME;}

  @Override
  default boolean isNameSurrogate() {return false;}

  @Override
  default @Nullable String getComment() {return null;}

  @Override
  default @NotNull List<String> getColNames() {return Collections.emptyList();}

  @Override
  default @Nullable String getPredicate() {return null;}

  /**
   * Each property reaches the consumer only when it differs from its default. An unnamed check
   * with predicate x > 0 and no columns therefore produces a single Predicate entry, because false
   * flags, null strings and empty lists write nothing.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }

    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));}

    String comment = getComment();
    if (comment != null) {consumer.accept("Comment", PropertyConverter.export(comment));}

    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));}

    String predicate = getPredicate();
    if (predicate != null) {consumer.accept("Predicate", PropertyConverter.export(predicate));}
  }
}
