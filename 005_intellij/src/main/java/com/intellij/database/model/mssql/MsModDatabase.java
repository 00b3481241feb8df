/*
 * Declares the editable form of a database that sits under the model root and owns a family of
 * schemas. The schema family is its only child family and also the source of the children that
 * tree walks see, so both views list the same schemas. importProperties converts string properties
 * for the naming fields and two flags, Current and Visible, and applies each one only when it is
 * present.
 */
package com.intellij.database.model.mssql;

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

public interface MsModDatabase extends MsDatabase, BasicModDatabase, BasicModNamedElement {
  @Override
  @NotNull
  MsModRoot getRoot();
  @Override
  @NotNull
  default MsModRoot getDbParent() { return getRoot(); }
  @Override
  @NotNull
  ModNamingFamily<? extends MsModDatabase> getParentFamily();
  @Override
  @NotNull
  ModNamingFamily<? extends MsModSchema> getSchemas();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.singletonList(getSchemas()); }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() { return JBIterable.from(getSchemas()); }

  @Override
  void setName(@NotNull String name);
  @Override
  void setNameSurrogate(boolean surrogate);
  @Override
  void setComment(@Nullable String comment);

  @Override
  void setCurrent(boolean current);
  @Override
  void setVisible(boolean visible);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String nameRaw = properties.get("Name");
    String nameSurrogateRaw = properties.get("NameSurrogate");
    String commentRaw = properties.get("Comment");

    String currentRaw = properties.get("Current");
    String visibleRaw = properties.get("Visible");

    if (nameRaw != null) {
      setName(PropertyConverter.importString(nameRaw));
    }
    if (nameSurrogateRaw != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateRaw));
    }
    if (commentRaw != null) {
      setComment(PropertyConverter.importString(commentRaw));
    }

    if (currentRaw != null) {
      setCurrent(PropertyConverter.importBoolean(currentRaw));
    }
    if (visibleRaw != null) {
      setVisible(PropertyConverter.importBoolean(visibleRaw));
    }
  }
}
