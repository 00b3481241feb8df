/*
 * Editable Derby index. It narrows the table, parent and schema to modifiable, non-null types and
 * adds setters for every property DerbyIndex reports. importProperties accepts the same six keys
 * that DerbyIndex.exportProperties writes, so an exported map can be applied back through these
 * setters.
 */
package com.intellij.database.model.derby;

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

public interface DerbyModIndex extends DerbyIndex, BasicModNamedElement {
  @Override
  @NotNull DerbyModTable getTable();

  /**
   * getTable is non-null in this interface, so parent and schema come straight from it.
   */
  @Override
  default @NotNull DerbyModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends DerbyModIndex> getParentFamily();

  @Override
  default @NotNull DerbyModSchema getSchema() {
    return getTable().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  void setColNames(@NotNull List<String> colNames);

  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  /**
   * Reverse column names are held as a set and imported with importSetOfString, while ordinary
   * column names are a list.
   */
  void setReverseColNames(@NotNull Set<String> reverseColNames);

  void setUnique(boolean unique);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // An absent key leaves its property as it is. This matters because the export omits defaults
    // such as a false Unique or an empty column list. Re-importing that map therefore calls no
    // setter for those keys and does not reset them.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String reverseColNames = properties.get("ReverseColNames");
    String unique = properties.get("Unique");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (reverseColNames != null) setReverseColNames(PropertyConverter.importSetOfString(reverseColNames));
    if (unique != null) setUnique(PropertyConverter.importBoolean(unique));
  }
}
