/*
 * Declares the editable form of an index on a table type, with a column list, a set of reverse
 * column names and a unique flag on top of the naming fields. Parent and schema are taken from the
 * owning table type, and the index has no children. importProperties converts the string
 * properties and applies each one that is present.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModIndex extends MsIndex, BasicModNamedElement {
  @Override
  @NotNull
  MsModTableType getTableType();
  /**
   * The tree parent is the owning table type, and the schema below is resolved through it on each
   * call.
   */
  @Override
  @NotNull
  default MsModTableType getDbParent() { return getTableType(); }
  @Override
  @NotNull
  ModNamingFamily<? extends MsModIndex> getParentFamily();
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

  void setColNames(@NotNull List<String> colNames);
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
  /**
   * This is typed as a Set, so each name counts at most once here, while the column list above is
   * ordered and may repeat a name.
   */
  void setReverseColNames(@NotNull Set<String> reverseColNames);
  void setUnique(boolean unique);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String nameRaw = properties.get("Name");
    String nameSurrogateRaw = properties.get("NameSurrogate");
    String commentRaw = properties.get("Comment");

    String colNamesRaw = properties.get("ColNames");
    String reverseColNamesRaw = properties.get("ReverseColNames");
    String uniqueRaw = properties.get("Unique");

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
      setColNames(PropertyConverter.importListOfString(colNamesRaw));
    }
    if (reverseColNamesRaw != null) {
      setReverseColNames(PropertyConverter.importSetOfString(reverseColNamesRaw));
    }
    if (uniqueRaw != null) {
      setUnique(PropertyConverter.importBoolean(uniqueRaw));
    }
  }
}
