/*
 * Makes a DB2 index editable, with setters for the name, name flag, comment, ordered column names,
 * reversed column names and uniqueness. importProperties applies whichever of these appear in a
 * string map. The table returned by getTable supplies both the database parent and the schema. The
 * index reports no families and no children.
 */
package com.intellij.database.model.db2;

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

public interface DB2ModIndex extends DB2Index, BasicModNamedElement {
  @NotNull
  @Override
  DB2ModTable getTable();

  @NotNull @Override
  default DB2ModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  @SuppressWarnings("deprecation")
  ModNamingFamily<? extends DB2ModIndex> getParentFamily();

  @NotNull
  @Override
  @SuppressWarnings("deprecation")
  default DB2ModSchema getSchema() {
    return getTable().getSchema();
  }

  @NotNull
  @Override
  @SuppressWarnings({"MethodOverridesStaticMethodOfSuperinterface", "unchecked"})
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @SuppressWarnings("unchecked")
    List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
    return list;
  }

  @NotNull @Override
  @SuppressWarnings({"deprecation", "unchecked"})
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> result = JBIterable.empty();
    return result;
  }

  @Override
  void setName(@NotNull String value);

  @Override
  void setNameSurrogate(boolean value);

  @Override
  void setComment(@Nullable String value);

  /**
   * Column names are kept as an ordered list, while reversed columns are a Set, which holds
   * membership only, without order or duplicates.
   */
  void setColNames(@NotNull List<String> value);

  default void setColNames(String... cols) {
    setColNames(Arrays.asList(cols));
  }

  void setReverseColNames(@NotNull Set<String> value);

  void setUnique(boolean value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // An absent key leaves the matching property as it is instead of clearing it.
    String NAME = properties.get("Name");
    String NAME_SURROGATE = properties.get("NameSurrogate");
    String COMMENT = properties.get("Comment");
    String COL_NAMES = properties.get("ColNames");
    String REVERSE_COL_NAMES = properties.get("ReverseColNames");
    String UNIQUE = properties.get("Unique");

    if (NAME != null) setName(PropertyConverter.importString(NAME));
    if (NAME_SURROGATE != null) setNameSurrogate(PropertyConverter.importBoolean(NAME_SURROGATE));
    if (COMMENT != null) setComment(PropertyConverter.importString(COMMENT));
    if (COL_NAMES != null) setColNames(PropertyConverter.importListOfString(COL_NAMES));
    // ReverseColNames is parsed with importSetOfString, unlike ColNames, which uses
    // importListOfString.
    if (REVERSE_COL_NAMES != null) setReverseColNames(PropertyConverter.importSetOfString(REVERSE_COL_NAMES));
    if (UNIQUE != null) setUnique(PropertyConverter.importBoolean(UNIQUE));
  }
}
