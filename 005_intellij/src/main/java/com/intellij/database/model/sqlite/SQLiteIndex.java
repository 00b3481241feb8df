/*
 * Describes an SQLite index as a named leaf element attached to a table, with no children or
 * families and with its schema taken from that table. Its properties are the name, comment,
 * indexed columns, a set of reverse column names and a uniqueness flag, each with an empty, null
 * or false default. exportProperties turns them into name/value pairs and omits every property
 * that is still at its default.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SQLiteIndex extends BasicNamedElement, BasicIndex, BasicSchemaObject, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {return ObjectKind.INDEX;}

  @Override
  @Nullable SQLiteTable getTable();

  @Override
  default @Nullable SQLiteTable getDbParent() {return getTable();}

  @Override
  default @Nullable SQLiteTable getMajorObject() {return getTable();}

  @Override
  default @Nullable NamingFamily<? extends @NotNull SQLiteIndex> getParentFamily() {return null;}

  /**
   * A null table means a null schema; no exception is thrown.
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
   * Kept as a set rather than a list, so exportProperties writes it with the set converter instead
   * of the list one.
   */
  @Override
  default @NotNull Set<String> getReverseColNames() {return Collections.emptySet();}

  /**
   * Defaults to false; only a true value reaches the export.
   */
  @Override
  default boolean isUnique() {return false;}

  /**
   * For a unique index on columns a and b with no other settings, the consumer receives ColNames
   * [a, b] and then Unique true. Name is left out while the name is still the NO_NAME default.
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

    Set<String> reverseColNames = getReverseColNames();
    if (!reverseColNames.isEmpty()) {consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));}

    boolean unique = isUnique();
    if (unique) {consumer.accept("Unique", PropertyConverter.export(unique));}
  }
}
