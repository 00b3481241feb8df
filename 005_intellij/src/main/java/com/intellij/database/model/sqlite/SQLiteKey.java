/*
 * Describes an SQLite key constraint as a leaf element owned by a table, with no children or
 * families and with its schema looked up through the table. Besides the common constraint
 * properties, it has a primary flag that defaults to false. exportProperties writes the properties
 * as name/value pairs and skips those at their defaults.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SQLiteKey extends SQLiteConstraint, BasicKey, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {return ObjectKind.KEY;}

  @Override
  @Nullable SQLiteTable getTable();

  @Override
  default @Nullable SQLiteTable getDbParent() {return getTable();}

  @Override
  default @Nullable SQLiteTable getMajorObject() {return getTable();}

  @Override
  default @Nullable NamingFamily<? extends @NotNull SQLiteKey> getParentFamily() {return null;}

  /**
   * Returns null rather than failing when the key has no table.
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
   * A key is non-primary unless an implementation overrides this; the flag is exported only when
   * true.
   */
  @Override
  default boolean isPrimary() {return false;}

  /**
   * For a primary key on column id, the output is ColNames [id] followed by Primary true. With the
   * default false flag, the Primary entry is missing entirely rather than written as false.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // NO_NAME is the default from getName, so it is filtered out here together with null.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }

    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));}

    String comment = getComment();
    if (comment != null) {consumer.accept("Comment", PropertyConverter.export(comment));}

    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));}

    boolean primary = isPrimary();
    if (primary) {consumer.accept("Primary", PropertyConverter.export(primary));}
  }
}
