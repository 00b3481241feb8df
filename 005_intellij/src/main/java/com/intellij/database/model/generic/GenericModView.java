/*
 * Mutable view of the generic model: a table-like element whose parent is its schema and whose
 * only child family is its positioned, named view columns. getFamilies and getDbChildren both come
 * from getColumns, so they list the same columns. It also carries a system flag and source text.
 * importProperties fills Name, NameSurrogate, Comment and System from a string map through
 * PropertyConverter, leaving source text to setSourceText.
 */
package com.intellij.database.model.generic;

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

public interface GenericModView extends GenericView, GenericModLikeTable, GenericModSourceAware {
  @Override
  @NotNull
  GenericModSchema getSchema();

  @Override
  default @NotNull GenericModSchema getDbParent() {
    // Unlike indexes, keys and triggers, which hang under a table, a view sits directly under its
    // schema.
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends GenericModView> getParentFamily();

  @Override
  @NotNull ModPositioningNamingFamily<? extends GenericModViewColumn> getColumns();

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The columns family is the only family listed.
    return Collections.singletonList(getColumns());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // The children are the view's columns, taken from the same family getFamilies returns.
    return JBIterable.from(getColumns());
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  void setSourceText(@Nullable String sourceText);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A missing key leaves its property unchanged, so a map holding only "System" just sets the
    // system flag.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String system = properties.get("System");
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (system != null) {
      setSystem(PropertyConverter.importBoolean(system));
    }
  }
}
