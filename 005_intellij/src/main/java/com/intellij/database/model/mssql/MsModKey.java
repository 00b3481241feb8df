/*
 * Declares the editable form of a key constraint whose owner is a table type: getDbParent and
 * getSchema are both derived from getTableType, so the table type alone fixes where the key sits
 * in the tree. The key reports no child families and no children. importProperties reads a string
 * map and passes each entry that is present, converted through PropertyConverter, to the matching
 * setter, while an absent entry leaves that field unchanged.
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

public interface MsModKey extends MsKey, MsModConstraint {
  @Override
  @NotNull
  MsModTableType getTableType();

  @Override
  @NotNull
  default MsModTableType getDbParent() {
    MsModTableType result = getTableType();
    assert result != null;
    return result;
  }

  @Override
  @NotNull
  ModNamingFamily<? extends MsModKey> getParentFamily();

  /**
   * Resolved through getTableType, so the key keeps no schema of its own that would need to be
   * kept in step with its table type.
   */
  @Override
  @NotNull
  default MsModSchema getSchema() {
    MsModSchema result = getTableType().getSchema();
    assert result != null;
    return result;
  }

  /**
   * A key nests no families, so this returns the shared immutable empty list, and callers cannot
   * add to it.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> result = Collections.emptyList();
    assert result != null;
    return result;
  }

  /**
   * Empty for the same reason as getFamilies, so both views of the children agree.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> result = JBIterable.empty();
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
  void setColNames(@NotNull List<String> names);

  /**
   * Varargs convenience that wraps the array with Arrays.asList into a fixed-size list backed by
   * it; for example, setColNames("a", "b") passes a two-element list to the List overload.
   */
  @Override
  default void setColNames(String... names) {
    setColNames(Arrays.asList(names));
  }

  @Override
  void setDeferrable(boolean deferrable);

  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  /**
   * This setter and setPrimary are declared here rather than overridden; importProperties feeds
   * them from the UnderlyingIndexName and Primary entries.
   */
  void setUnderlyingIndexName(@Nullable String underlyingIndexName);

  void setPrimary(boolean primary);

  /**
   * Looks up all eight keys first, then applies them in a fixed order: Name, NameSurrogate,
   * Comment, ColNames, Deferrable, InitiallyDeferred, UnderlyingIndexName, Primary. Keys must
   * match exactly, and a map holding only Primary changes only the primary flag.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String nameProp = properties.get("Name");
    String nameSurrogateProp = properties.get("NameSurrogate");
    String commentProp = properties.get("Comment");
    String colNamesProp = properties.get("ColNames");
    String deferrableProp = properties.get("Deferrable");
    String initiallyDeferredProp = properties.get("InitiallyDeferred");
    String underlyingIndexNameProp = properties.get("UnderlyingIndexName");
    String primaryProp = properties.get("Primary");
    if (nameProp != null) {
      setName(PropertyConverter.importString(nameProp));
    }
    if (nameSurrogateProp != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    }
    if (commentProp != null) {
      setComment(PropertyConverter.importString(commentProp));
    }
    if (colNamesProp != null) {
      // ColNames arrives as a single string and importListOfString turns it into the List<String>
      // that the List overload takes.
      setColNames(PropertyConverter.importListOfString(colNamesProp));
    }
    if (deferrableProp != null) {
      setDeferrable(PropertyConverter.importBoolean(deferrableProp));
    }
    if (initiallyDeferredProp != null) {
      setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferredProp));
    }
    if (underlyingIndexNameProp != null) {
      setUnderlyingIndexName(PropertyConverter.importString(underlyingIndexNameProp));
    }
    if (primaryProp != null) {
      setPrimary(PropertyConverter.importBoolean(primaryProp));
    }
  }
}
