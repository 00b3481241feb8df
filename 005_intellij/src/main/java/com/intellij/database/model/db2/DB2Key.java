/*
 * Describes a DB2 table key as a read-only model leaf whose defaults derive the database parent,
 * major object and schema from getTable and return empty or neutral values for the name, comment,
 * columns and primary flag. exportProperties reads those getters and passes only non-default
 * values to the consumer, so an implementation that overrides the getters decides what is
 * exported. The key reports no families and no children.
 */
package com.intellij.database.model.db2;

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

public interface DB2Key extends DB2Constraint, BasicKey, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  @Nullable @Override
  DB2Table getTable();

  @Nullable @Override
  default DB2Table getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default DB2Table getMajorObject() {
    return getTable();
  }

  @SuppressWarnings("deprecation")
  @Nullable
  @Override
  default NamingFamily<@NotNull ? extends DB2Key> getParentFamily() {
    return null;
  }

  @SuppressWarnings("deprecation")
  @Nullable
  @Override
  default DB2Schema getSchema() {
    DB2Table table = getTable();
    // A key without a table yields a null schema here instead of failing with a
    // NullPointerException.
    return table == null ? null : table.getSchema();
  }

  @NotNull
  @Override
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    @SuppressWarnings("unchecked")
    List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> list = Collections.emptyList();
    return list;
  }

  @NotNull @Override
  @SuppressWarnings({"deprecation", "unchecked"})
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    JBIterable<@NotNull ? extends BasicElement> result = JBIterable.empty();
    return result;
  }

  @NotNull
  @Override
  default String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull @Override
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default boolean isPrimary() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The identity comparison skips export only when getName returns the exact NO_NAME constant,
    // as the default does; an equal string obtained elsewhere would still be exported.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));

    boolean nameSurrogate = isNameSurrogate();
    // Flags and the column list are written only when true or non-empty, so with every default in
    // place the consumer is never called.
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));

    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));

    boolean primary = isPrimary();
    if (primary) consumer.accept("Primary", PropertyConverter.export(primary));

  }
}
