/*
 * Describes a read-only key constraint of a Derby table, a leaf whose parent, major object and
 * schema all come from getTable. The defaults describe an unnamed, non-primary key with no
 * columns, comment, families or children. exportProperties follows the same pattern as DerbyIndex.
 * It turns each non-default value into a named, converted property for a consumer, with Primary
 * taking the place of Unique and with no reverse columns.
 */
package com.intellij.database.model.derby;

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

public interface DerbyKey extends DerbyConstraint, BasicKey, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  @Override
  @Nullable DerbyTable getTable();

  /**
   * The model parent and the major object are both the owning table, so they are null together.
   */
  @Override
  default @Nullable DerbyTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable DerbyTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingFamily<@NotNull ? extends DerbyKey> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable DerbySchema getSchema() {
    // A key with no table has no schema, which avoids a null dereference on getTable.
    DerbyTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  @Override
  default @NotNull List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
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
    // The name is dropped only when it is the very ModelConsts.NO_NAME instance. NameSurrogate and
    // Primary appear only when true, Comment only when non-null, and ColNames only when the list
    // is non-empty. A primary key named PK on column ID therefore exports Name, ColNames and
    // Primary.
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
