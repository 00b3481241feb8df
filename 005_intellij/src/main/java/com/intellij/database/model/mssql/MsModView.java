/*
 * Mutable SQL Server view in the schema's element tree. The schema is its parent, and its only
 * child family is the column family, which getFamilies wraps in a one-element list and
 * getDbChildren iterates directly. Setters cover name, surrogate flag, comment and source text.
 * importProperties fills the first three from a string map, setting each only when its key is
 * present.
 */
package com.intellij.database.model.mssql;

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

/**
 * View, mutable version
 */
@SuppressWarnings("DanglingJavadoc")
public interface MsModView extends MsView, MsModLikeTable, MsModSourceAware {

  @Override
  @NotNull MsModSchema getSchema();

  @NotNull
  @Override
  default MsModSchema getDbParent() {
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends MsModView> getParentFamily();

  @Override
  @NotNull ModPositioningNamingFamily<? extends MsModViewColumn> getColumns();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Collections.singletonList gives an immutable one-element list holding the column family.
    return Collections.singletonList(getColumns());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // Iterates the same column family that getFamilies returns, so both views of the children
    // match.
    return JBIterable.from(getColumns());
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSourceText(@Nullable String sourceText);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");

    // Only these three keys are read from the map; source text changes only through setSourceText.
    // For example, a map with just "Comment" updates the comment and nothing else.
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
  }


}
