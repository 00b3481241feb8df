/*
 * Declares the mutable form of a Sybase database, which sits under the model root and holds one
 * family of schemas. Both its families list and its children come from that schema family, so tree
 * walks descend from the database to its schemas. importProperties applies each string property
 * that is present through the matching setter.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModDatabase extends SybaseDatabase, BasicModDatabase, BasicModNamedElement {
  @Override
  @NotNull
  SybaseModRoot getRoot();

  /**
   * The model root is the tree parent.
   */
  @Override
  default @NotNull SybaseModRoot getDbParent() {
    return getRoot();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends SybaseModDatabase> getParentFamily();

  @Override
  @NotNull
  ModNamingFamily<? extends SybaseModSchema> getSchemas();

  /**
   * The only entry is the schema family, so anything that iterates families sees exactly one.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }

  /**
   * Children are the members of the schema family, wrapped in a JBIterable.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getSchemas());
  }

  @Override
  void setName(@NotNull final String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable final String comment);

  @Override
  void setCurrent(final boolean current);

  @Override
  void setVisible(final boolean visible);

  /**
   * Current and Visible are converted to booleans. A key absent from the map leaves its flag as it
   * was, so importing only Visible never changes Current.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String nameProp = properties.get("Name");
    String nameSurrogateProp = properties.get("NameSurrogate");
    String commentProp = properties.get("Comment");
    String currentProp = properties.get("Current");
    String visibleProp = properties.get("Visible");
    if (nameProp != null) setName(PropertyConverter.importString(nameProp));
    if (nameSurrogateProp != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    if (commentProp != null) setComment(PropertyConverter.importString(commentProp));
    if (currentProp != null) setCurrent(PropertyConverter.importBoolean(currentProp));
    if (visibleProp != null) setVisible(PropertyConverter.importBoolean(visibleProp));
  }
}
