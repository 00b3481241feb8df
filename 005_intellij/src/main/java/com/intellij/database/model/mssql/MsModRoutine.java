/*
 * Declares the editable routine element, whose parent is its schema and whose only child family is
 * its argument list. getFamilies and getDbChildren are both built from getArguments, so the two
 * views stay in step. Source text is set through MsModSourceAware, and importProperties restores
 * only the name, the surrogate flag and the comment from a string map.
 */
package com.intellij.database.model.mssql;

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

public interface MsModRoutine
  extends MsRoutine, BasicModRoutine, MsModSourceAware, BasicModNamedElement {
  @Override
  @NotNull
  MsModSchema getSchema();

  @Override
  @NotNull
  default MsModSchema getDbParent() {
    MsModSchema result = getSchema();
    assert result != null;
    return result;
  }

  @Override
  @NotNull
  ModNamingFamily<? extends MsModRoutine> getParentFamily();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends MsModArgument> getArguments();

  /**
   * Returns a one-element immutable list holding the argument family; adding another child family
   * means changing both this method and getDbChildren.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> result = Collections.singletonList(getArguments());
    assert result != null;
    return result;
  }

  /**
   * Iterates over the argument elements themselves, so a routine with two arguments yields two
   * children.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> result = JBIterable.from(getArguments());
    assert result != null;
    return result;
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
   * SourceText is not among the imported keys, so the source has to be set separately through
   * setSourceText.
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
