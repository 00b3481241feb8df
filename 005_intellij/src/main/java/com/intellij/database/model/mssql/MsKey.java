/*
 * Describes an SQL Server key constraint, primary when isPrimary is true, as a leaf element owned
 * by a table type. The defaults give no name, no columns, not deferrable, not primary, and a null
 * underlying index name. getTableType is the one abstract accessor and feeds the parent, major
 * object and schema. exportProperties writes only values that differ from these defaults, so a key
 * left on defaults exports nothing.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsKey extends MsConstraint, BasicKey, BasicLeaf {

  @Override
  @NotNull
  default ObjectKind getKind() {
    ObjectKind objectKind = ObjectKind.KEY;
    return objectKind;
  }

  /**
   * Abstract source for getDbParent, getMajorObject and getSchema below.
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
  default NamingFamily<? extends MsKey> getParentFamily() {
    return null;
  }

  /**
   * Null-safe: a key with no table type reports no schema.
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
   * NO_NAME is the marker exportProperties uses to omit the name.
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

  @Override
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }

  /**
   * Not an override, so this property is declared here for this key type; it is exported as
   * UnderlyingIndexName only when non-null.
   */
  @Nullable
  default String getUnderlyingIndexName() {
    return null;
  }

  /**
   * False by default, so an implementor must override it for the key to be exported with Primary.
   */
  @Override
  default boolean isPrimary() {
    return false;
  }

  /**
   * Emits Name, NameSurrogate, Comment, ColNames, Deferrable, InitiallyDeferred,
   * UnderlyingIndexName and Primary in that order, each only when non-null, non-empty or true.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
    String name = getName();
    // Compares by reference, so only the NO_NAME constant itself counts as no name.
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
    boolean isDeferrable = isDeferrable();
    if (isDeferrable) {
      nameValueConsumer.accept("Deferrable", PropertyConverter.export(isDeferrable));
    }
    boolean isInitiallyDeferred = isInitiallyDeferred();
    if (isInitiallyDeferred) {
      nameValueConsumer.accept("InitiallyDeferred", PropertyConverter.export(isInitiallyDeferred));
    }
    String underlyingIndexName = getUnderlyingIndexName();
    if (underlyingIndexName != null) {
      nameValueConsumer.accept("UnderlyingIndexName", PropertyConverter.export(underlyingIndexName));
    }
    boolean isPrimary = isPrimary();
    if (isPrimary) {
      nameValueConsumer.accept("Primary", PropertyConverter.export(isPrimary));
    }
  }
}
