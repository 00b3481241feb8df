/*
 * Declares the editable table element, which sits under a schema and owns five child families:
 * columns, indices, keys, foreign keys and checks. getFamilies and getDbChildren list them in that
 * same order, and getDbChildren flattens them into one iterable of elements. importProperties
 * restores only the name, the surrogate flag and the comment.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModTable extends MsTable, MsModLikeTable {
  @Override
  @NotNull
  MsModSchema getSchema();

  /**
   * A table's parent is its schema; the assert runs only when assertions are enabled.
   */
  @Override
  @NotNull
  default MsModSchema getDbParent() {
    MsModSchema result = getSchema();
    assert result != null;
    return result;
  }

  @Override
  @NotNull
  ModNamingFamily<? extends MsModTable> getParentFamily();

  /**
   * Columns use a positioning family, unlike the other four families, which matches the position
   * setter on MsModTableColumn.
   */
  @Override
  @NotNull
  ModPositioningNamingFamily<? extends MsModTableColumn> getColumns();

  @Override
  @NotNull
  ModNamingFamily<? extends MsModIndex> getIndices();

  /**
   * The key type here is MsModKey, whose own getDbParent returns a table type rather than this
   * table.
   */
  @Override
  @NotNull
  ModNamingFamily<? extends MsModKey> getKeys();

  @Override
  @NotNull
  ModNamingFamily<? extends MsModForeignKey> getForeignKeys();

  @Override
  @NotNull
  ModNamingFamily<? extends MsModCheck> getChecks();

  /**
   * A fixed-size list of the five families; its order has to stay aligned with getDbChildren.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> result = Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks());
    assert result != null;
    return result;
  }

  /**
   * For a table with 3 columns and 1 index, the iterable yields the 3 columns, then the index,
   * then any keys, foreign keys and checks.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> result =
      JBIterable.<BasicModElement>empty().append(getColumns()).append(getIndices()).append(getKeys()).append(getForeignKeys()).append(getChecks());
    assert result != null;
    return result;
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  /**
   * Child families are not touched here; only the table's own three properties are read from the
   * map.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String nameProp = properties.get("Name");
    String nameSurrogateProp = properties.get("NameSurrogate");
    String commentProp = properties.get("Comment");
    if (nameProp != null) {
      setName(PropertyConverter.importString(nameProp));
    }
    if (nameSurrogateProp != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    }
    if (commentProp != null) {
      setComment(PropertyConverter.importString(commentProp));
    }
  }
}
