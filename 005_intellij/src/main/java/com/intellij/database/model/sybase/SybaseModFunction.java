/*
 * Declares the mutable form of a Sybase function, which sits under a schema and owns one
 * positioned family of arguments. That argument family is both its only family and the source of
 * its children, so tree walks reach the arguments from here. It also carries source text through
 * the source-aware contract.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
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

public interface SybaseModFunction
  extends SybaseFunction, BasicModRoutine, SybaseModSourceAware, BasicModNamedElement {
  @Override
  @NotNull
  SybaseModSchema getSchema();

  /**
   * The schema is the tree parent, and arguments reach their schema through it via
   * getFunction().getSchema().
   */
  @Override
  default @NotNull SybaseModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends SybaseModFunction> getParentFamily();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends SybaseModArgument> getArguments();

  /**
   * There is exactly one family, the arguments.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getArguments());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  @Override
  void setName(@NotNull final String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable final String comment);

  @Override
  void setSourceText(@Nullable final String sourceText);

  /**
   * Only Name, NameSurrogate and Comment are read. Any other key in the map is ignored here, and
   * an absent key leaves its property unchanged.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String nameProp = properties.get("Name");
    String nameSurrogateProp = properties.get("NameSurrogate");
    String commentProp = properties.get("Comment");
    if (nameProp != null) setName(PropertyConverter.importString(nameProp));
    if (nameSurrogateProp != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    if (commentProp != null) setComment(PropertyConverter.importString(commentProp));
  }
}
