/*
 * Mutable model element for an HSQLDB routine stored directly under a schema. Its only child
 * family is its positioned, named arguments. getFamilies and getDbChildren both draw on
 * getArguments, so whatever that family holds is what model traversal sees. importProperties sets
 * only the name, surrogate flag and comment from a string map.
 */
package com.intellij.database.model.hsql;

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

@SuppressWarnings("DuplicatedCode")
public interface HsqlModRoutine extends HsqlRoutine, BasicModRoutine, HsqlModSourceAware, BasicModNamedElement {
  @NotNull
  @Override
  HsqlModSchema getSchema();

  /**
   * The parent is the schema itself, because a routine hangs off a schema rather than a table.
   */
  @Override
  default @NotNull HsqlModSchema getDbParent() {
    @NotNull HsqlModSchema res = getSchema();
    return res;
  }

  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModRoutine> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends HsqlModArgument> getArguments();

  /**
   * Exactly one family is reported. Collections.singletonList is immutable, so a caller can't add
   * families through the returned list.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    ModPositioningNamingFamily<? extends HsqlModArgument> arguments = getArguments();
    @NotNull List<ModPositioningNamingFamily<? extends HsqlModArgument>> res = Collections.singletonList(arguments);
    return res;
  }

  /**
   * JBIterable.from iterates the argument family lazily, so an empty argument family simply means
   * no children.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<? extends HsqlModArgument> res = JBIterable.from(getArguments());
    return res;
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSourceText(@Nullable String sourceText);

  /**
   * Only the Name, NameSurrogate and Comment keys are read. Other entries in the map have no
   * effect, and a missing key leaves its value unchanged.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }

    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }

    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
  }
}
