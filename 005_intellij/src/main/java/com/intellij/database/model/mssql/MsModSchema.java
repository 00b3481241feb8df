/*
 * Declares the editable schema element, which is the child of a database and the parent of
 * sequences, alias types, table types, tables, views and routines. getFamilies and getDbChildren
 * list those six families in the same fixed order: the first returns the families themselves, the
 * second flattens them into one iterable of their elements. importProperties restores the name,
 * surrogate flag, comment, introspection timestamp and the current and visible flags from a string
 * map, calling a setter only for keys that are present.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModSchema extends MsSchema, BasicModSchema, BasicModNamedElement {
  @Override
  @NotNull
  MsModDatabase getDatabase();

  @Override
  @NotNull
  default MsModDatabase getDbParent() {
    MsModDatabase result = getDatabase();
    assert result != null;
    return result;
  }

  @Override
  @NotNull
  ModNamingFamily<? extends MsModSchema> getParentFamily();

  /**
   * Sequences, alias types and table types use identifying families, while tables, views and
   * routines use plain naming families.
   */
  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends MsModSequence> getSequences();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends MsModAliasType> getAliasTypes();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends MsModTableType> getTableTypes();

  @Override
  @NotNull
  ModNamingFamily<? extends MsModTable> getTables();

  @Override
  @NotNull
  ModNamingFamily<? extends MsModView> getViews();

  @Override
  @NotNull
  ModNamingFamily<? extends MsModRoutine> getRoutines();

  /**
   * Arrays.asList gives a fixed-size list, so callers cannot add or remove families, and the order
   * here matches getDbChildren.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> result = Arrays.asList(getSequences(), getAliasTypes(), getTableTypes(), getTables(), getViews(), getRoutines());
    assert result != null;
    return result;
  }

  /**
   * Each append chains one family after the previous one, so a schema with 2 sequences and 3
   * tables yields the 2 sequences before the 3 tables. The explicit <BasicModElement> on empty()
   * lets families of different element types share one iterable.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> result =
      JBIterable.<BasicModElement>empty().append(getSequences()).append(getAliasTypes()).append(getTableTypes()).append(getTables()).append(getViews()).append(getRoutines());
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
  void setIntrospectionTimestamp(@Nullable Date timestamp);

  @Override
  void setCurrent(boolean current);

  @Override
  void setVisible(boolean visible);

  /**
   * Reads six keys up front, then applies them in the order they are read; a missing
   * IntrospectionTimestamp leaves the stored timestamp unchanged instead of clearing it.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String nameProp = properties.get("Name");
    String nameSurrogateProp = properties.get("NameSurrogate");
    String commentProp = properties.get("Comment");
    String introspectionTimestampProp = properties.get("IntrospectionTimestamp");
    String currentProp = properties.get("Current");
    String visibleProp = properties.get("Visible");
    if (nameProp != null) {
      setName(PropertyConverter.importString(nameProp));
    }
    if (nameSurrogateProp != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    }
    if (commentProp != null) {
      setComment(PropertyConverter.importString(commentProp));
    }
    if (introspectionTimestampProp != null) {
      setIntrospectionTimestamp(PropertyConverter.importDate(introspectionTimestampProp));
    }
    if (currentProp != null) {
      setCurrent(PropertyConverter.importBoolean(currentProp));
    }
    if (visibleProp != null) {
      setVisible(PropertyConverter.importBoolean(visibleProp));
    }
  }
}
