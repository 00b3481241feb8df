/*
 * Declares the editable table column, a leaf whose parent is its table and whose schema is read
 * through that table. It adds a default-expression setter to the column-like setters and has no
 * child families. importProperties converts each present map entry with PropertyConverter and
 * calls the matching setter, applying Position first and DefaultExpression last.
 */
package com.intellij.database.model.mssql;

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

public interface MsModTableColumn extends MsTableColumn, MsModLikeColumn {
  @Override
  @NotNull
  MsModTable getTable();

  /**
   * A column's parent is its owning table; the assert runs only when assertions are enabled.
   */
  @Override
  @NotNull
  default MsModTable getDbParent() {
    MsModTable result = getTable();
    assert result != null;
    return result;
  }

  /**
   * The family type matches what MsModTable.getColumns returns.
   */
  @Override
  @NotNull
  ModPositioningNamingFamily<? extends MsModTableColumn> getParentFamily();

  /**
   * Derived through getTable, so the column stores no schema of its own and always reports its
   * table's schema.
   */
  @Override
  @NotNull
  default MsModSchema getSchema() {
    MsModSchema result = getTable().getSchema();
    assert result != null;
    return result;
  }

  /**
   * A column nests nothing, so this returns the shared immutable empty list.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> result = Collections.emptyList();
    assert result != null;
    return result;
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> result = JBIterable.empty();
    assert result != null;
    return result;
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

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String positionProp = properties.get("Position");
    String nameProp = properties.get("Name");
    String nameSurrogateProp = properties.get("NameSurrogate");
    String commentProp = properties.get("Comment");
    String dataTypeProp = properties.get("DataType");
    String notNullProp = properties.get("NotNull");
    String defaultExpressionProp = properties.get("DefaultExpression");
    // Position is converted with importShort because setPosition takes a short.
    if (positionProp != null) {
      setPosition(PropertyConverter.importShort(positionProp));
    }
    if (nameProp != null) {
      setName(PropertyConverter.importString(nameProp));
    }
    if (nameSurrogateProp != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    }
    if (commentProp != null) {
      setComment(PropertyConverter.importString(commentProp));
    }
    if (dataTypeProp != null) {
      setDataType(PropertyConverter.importDataType(dataTypeProp));
    }
    if (notNullProp != null) {
      setNotNull(PropertyConverter.importBoolean(notNullProp));
    }
    if (defaultExpressionProp != null) {
      setDefaultExpression(PropertyConverter.importString(defaultExpressionProp));
    }
  }
}
