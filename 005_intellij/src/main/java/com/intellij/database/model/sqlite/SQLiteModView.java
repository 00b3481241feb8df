/*
 * Describes the editable form of a SQLite view, which sits directly under a schema and owns an
 * ordered family of view columns. Unlike the table-level leaves, it reports that column family as
 * its only family and iterates those columns as its children. importProperties copies name,
 * surrogate flag, comment and system flag from a string map into the setters.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedDeclaration")
public interface SQLiteModView extends SQLiteView, SQLiteModLikeTable, SQLiteModSourceAware {
  @Override
  @NotNull SQLiteModSchema getSchema();

  /**
   * A view's parent is the schema itself, not a table.
   */
  @Override
  default @NotNull SQLiteModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull ModNamingFamily<? extends SQLiteModView> getParentFamily();

  @Override
  @NotNull ModPositioningNamingFamily<? extends SQLiteModViewColumn> getColumns();

  /**
   * The column family is the single family of a view, so the list always holds exactly one entry.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getColumns());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // Children are the elements of the column family, iterated in that family's order.
    return JBIterable.from(getColumns());
  }

  @Override
  void setName(@NotNull String value);

  @Override
  void setNameSurrogate(boolean value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setSystem(boolean value);

  @Override
  void setSourceText(@Nullable String value);

  @Override
  default void importProperties(@NotNull Map<String, String> map) {
    // A key that is absent or mapped to null leaves its property as it is.
    String name = map.get("Name");
    String nameSurrogate = map.get("NameSurrogate");
    String comment = map.get("Comment");
    String system = map.get("System");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (system != null) setSystem(PropertyConverter.importBoolean(system));
  }
}
