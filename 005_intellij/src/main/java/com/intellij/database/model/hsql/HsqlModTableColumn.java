/*
 * Mutable model element for an HSQLDB table column, held in its table's positioned, named column
 * family. It takes its parent and its schema from that table and has no children. On top of the
 * like-column setters it adds a nullable default expression. importProperties turns seven string
 * properties into setter calls: position, name, surrogate flag, comment, data type, not-null flag
 * and default expression. Each call happens only when its key is present.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("DuplicatedCode")
public interface HsqlModTableColumn extends HsqlTableColumn, HsqlModLikeColumn {
  @NotNull
  @Override
  HsqlModTable getTable();

  /**
   * The parent is the owning table, matching getTable.
   */
  @Override
  default @NotNull HsqlModTable getDbParent() {
    @NotNull HsqlModTable res = getTable();
    return res;
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends HsqlModTableColumn> getParentFamily();

  /**
   * The schema is derived through the table rather than stored on the column.
   */
  @Override
  default @NotNull HsqlModSchema getSchema() {
    @NotNull HsqlModSchema res = getTable().getSchema();
    return res;
  }

  /**
   * Columns are leaves in the model, so they report no families.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<ModFamily<BasicModElement>> res = Collections.emptyList();
    return res;
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<BasicModElement> res = JBIterable.empty();
    return res;
  }

  @Override
  void setPosition(short position);

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);

  void setDefaultExpression(@Nullable String defaultExpression);

  /**
   * Position goes through importShort to match the short parameter of setPosition, and DataType
   * goes through importDataType. For example, a map holding only Position and NotNull entries
   * calls setPosition and then setNotNull, and leaves the other fields unchanged.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    String defaultExpression = properties.get("DefaultExpression");
    // Absent keys are skipped, one by one, so a partial map updates only the properties it names.
    if (position != null) {
      setPosition(PropertyConverter.importShort(position));
    }

    if (name != null) {
      setName(PropertyConverter.importString(name));
    }

    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }

    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }

    if (dataType != null) {
      setDataType(PropertyConverter.importDataType(dataType));
    }

    if (notNull != null) {
      setNotNull(PropertyConverter.importBoolean(notNull));
    }

    if (defaultExpression != null) {
      setDefaultExpression(PropertyConverter.importString(defaultExpression));
    }
  }
}
