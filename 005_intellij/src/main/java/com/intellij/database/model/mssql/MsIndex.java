/*
 * Describes an SQL Server index as a leaf model element owned by a table type, with default
 * methods that return empty or neutral values. The abstract getTableType feeds getDbParent,
 * getMajorObject and getSchema, so a null table type makes all three null. exportProperties pulls
 * each value through its getter and forwards only non-default ones. Overriding a getter is
 * therefore enough to make its value appear in the export.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsIndex extends BasicNamedElement, BasicIndex, BasicSchemaObject, BasicLeaf {

  @Override
  @NotNull
  default ObjectKind getKind() {
    ObjectKind objectKind = ObjectKind.INDEX;
    return objectKind;
  }

  /**
   * Sole abstract accessor; the parent, major object and schema below all come from it.
   */
  @Nullable
  MsTableType getTableType();

  @Override
  @Nullable
  default MsTableType getDbParent() {
    return getTableType();
  }

  @Override
  @Nullable
  default MsTableType getMajorObject() {
    return getTableType();
  }

  @Override
  @Nullable
  default NamingFamily<? extends MsIndex> getParentFamily() {
    return null;
  }

  /**
   * With no table type there is no schema, so null is returned rather than dereferencing a missing
   * owner.
   */
  @Override
  @Nullable
  default MsSchema getSchema() {
    MsTableType tableType = getTableType();
    return tableType == null ? null : tableType.getSchema();
  }

  @SuppressWarnings("rawtypes")
  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    List list = Collections.emptyList();
    return list;
  }

  @Override
  @NotNull
  @SuppressWarnings("rawtypes")
  default JBIterable<? extends BasicElement> getDbChildren() {
    JBIterable empty = JBIterable.empty();
    return empty;
  }

  /**
   * NO_NAME is the marker that exportProperties checks in order to leave the name out.
   */
  @Override
  @NotNull
  default String getName() {
    String noName = ModelConsts.NO_NAME;
    return noName;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @NotNull
  default List<String> getColNames() {
    List list = Collections.emptyList();
    return list;
  }

  /**
   * Unlike the ordered ColNames list, reverse columns are a set and are exported with
   * exportSetOfString.
   */
  @Override
  @NotNull
  default Set<String> getReverseColNames() {
    Set set = Collections.emptySet();
    return set;
  }

  @Override
  default boolean isUnique() {
    return false;
  }

  /**
   * Emits Name, NameSurrogate, Comment, ColNames, ReverseColNames and Unique in that order,
   * skipping nulls, empty collections and false flags; an index left entirely on defaults produces
   * no properties.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
    String name = getName();
    // Reference comparison: only the NO_NAME constant object is skipped, not an equal string built
    // elsewhere.
    if (name != null && name != ModelConsts.NO_NAME) {
      nameValueConsumer.accept("Name", PropertyConverter.export(name));
    }
    boolean isNameSurrogate = isNameSurrogate();
    if (isNameSurrogate) {
      nameValueConsumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate));
    }
    String comment = getComment();
    if (comment != null) {
      nameValueConsumer.accept("Comment", PropertyConverter.export(comment));
    }
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      nameValueConsumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
    Set<String> reverseColNames = getReverseColNames();
    if (!reverseColNames.isEmpty()) {
      nameValueConsumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
    }
    boolean isUnique = isUnique();
    if (isUnique) {
      nameValueConsumer.accept("Unique", PropertyConverter.export(isUnique));
    }
  }
}
