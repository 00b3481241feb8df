/*
 * Declares the editable form of a check constraint attached to a table type, combining the shared
 * constraint setters with a predicate setter. Parent and schema both come from the owning table
 * type, and the check has no children. importProperties converts string properties and applies
 * them in a fixed order: naming fields, then the column list and deferral flags, then the
 * predicate.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModCheck extends MsCheck, MsModConstraint {
  @Override
  @NotNull
  MsModTableType getTableType();
  @Override
  @NotNull
  default MsModTableType getDbParent() { return getTableType(); }
  @Override
  @NotNull
  ModNamingFamily<? extends MsModCheck> getParentFamily();
  @Override
  @NotNull
  default MsModSchema getSchema() { return getTableType().getSchema(); }

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() { return JBIterable.empty(); }

  @Override
  void setName(@NotNull String name);
  @Override
  void setNameSurrogate(boolean surrogate);
  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
  @Override
  void setDeferrable(boolean deferrable);
  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  void setPredicate(@Nullable String predicate);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String nameRaw = properties.get("Name");
    String nameSurrogateRaw = properties.get("NameSurrogate");
    String commentRaw = properties.get("Comment");

    String colNamesRaw = properties.get("ColNames");
    String deferrableRaw = properties.get("Deferrable");
    String initiallyDeferredRaw = properties.get("InitiallyDeferred");

    String predicateRaw = properties.get("Predicate");

    if (nameRaw != null) {
      setName(PropertyConverter.importString(nameRaw));
    }
    if (nameSurrogateRaw != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateRaw));
    }
    if (commentRaw != null) {
      setComment(PropertyConverter.importString(commentRaw));
    }

    if (colNamesRaw != null) {
      // ColNames arrives as one string and the converter turns it into a list of names.
      setColNames(PropertyConverter.importListOfString(colNamesRaw));
    }
    if (deferrableRaw != null) {
      setDeferrable(PropertyConverter.importBoolean(deferrableRaw));
    }
    if (initiallyDeferredRaw != null) {
      setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferredRaw));
    }

    if (predicateRaw != null) {
      setPredicate(PropertyConverter.importString(predicateRaw));
    }
  }
}
