/*
 * Describes a read-only index on a Derby table as a leaf of the database model. Its parent, major
 * object and schema are all reached through getTable. The defaults describe an unnamed, non-unique
 * index with no columns, comment, families or children. exportProperties reads those getters and
 * hands each non-default value to a consumer under a fixed key, so an implementation that
 * overrides a getter decides what is written. DerbyModIndex reads the same keys back into its
 * setters.
 */
package com.intellij.database.model.derby;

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

public interface DerbyIndex extends BasicNamedElement, BasicIndex, BasicSchemaObject, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  @Override
  @Nullable DerbyTable getTable();

  /**
   * Both the model parent and the major object resolve to the owning table, so an index without a
   * table has neither.
   */
  @Override
  default @Nullable DerbyTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable DerbyTable getMajorObject() {
    return getTable();
  }

  /**
   * A read-only index reports no parent naming family; the editable DerbyModIndex redeclares this
   * as non-null.
   */
  @Override
  default @Nullable NamingFamily<@NotNull ? extends DerbyIndex> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable DerbySchema getSchema() {
    // The schema is borrowed from the table, and the method returns null whenever getTable does.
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
  default @NotNull Set<String> getReverseColNames() {
    return Collections.emptySet();
  }

  @Override
  default boolean isUnique() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Only non-default values are emitted. The name is skipped only when it is the
    // ModelConsts.NO_NAME object itself, because != compares references, not contents. Booleans
    // are written only when true, the comment only when non-null, and collections only when
    // non-empty. For example, name IDX1 with columns A and B and unique false yields just Name and
    // ColNames.
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    List<String> colNames = getColNames();
    // DerbyModIndex reads these two keys back with importListOfString and importSetOfString.
    if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    Set<String> reverseColNames = getReverseColNames();
    if (!reverseColNames.isEmpty()) consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
    boolean unique = isUnique();
    if (unique) consumer.accept("Unique", PropertyConverter.export(unique));
  }
}
