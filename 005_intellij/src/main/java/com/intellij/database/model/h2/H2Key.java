/*
 * Describes a read-only key constraint of an H2 table as a leaf in the model tree. The table
 * returned by getTable is its parent, its major object and the source of its schema, and the key
 * exposes no families or children. The default accessors report an unnamed, uncommented,
 * non-primary key with no columns. exportProperties writes only the values that differ from those
 * defaults, as name/value strings.
 */
package com.intellij.database.model.h2;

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

@SuppressWarnings("UnusedDeclaration")
public interface H2Key extends H2Constraint, BasicKey, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  @Override
  @Nullable H2Table getTable();

  /**
   * Parent and major object both come straight from getTable, so both are null when the key has no
   * table.
   */
  @Override
  default @Nullable H2Table getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable H2Table getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingFamily<? extends H2Key> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable H2Schema getSchema() {
    // The schema is looked up through the table on every call; with no table the result is null
    // rather than an exception.
    H2Table table = getTable();
    return table != null ? table.getSchema() : null;
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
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
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default boolean isPrimary() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    boolean primary = isPrimary();
    if (primary) consumer.accept("Primary", PropertyConverter.export(primary));
  }
}
