/*
 * Describes an SQL Server foreign key in the database model as an interface whose default methods
 * supply empty or neutral values: no name, no columns, no referenced target, and restrict as the
 * delete rule. Parent, major object and schema are all reached through the one abstract getTable,
 * so an implementor that returns null there leaves all three null. exportProperties reads every
 * property through its getter and passes on only those that differ from these defaults. An
 * implementor that overrides a getter therefore changes what gets exported without touching the
 * export code.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsForeignKey extends MsConstraint, BasicForeignKey, BasicLeaf {

  @Override
  @NotNull
  default ObjectKind getKind() {
    ObjectKind objectKind = ObjectKind.FOREIGN_KEY;
    return objectKind;
  }

  /**
   * The only abstract accessor here; getDbParent, getMajorObject and getSchema all derive from it.
   */
  @Override
  @Nullable
  MsTable getTable();

  @Override
  @Nullable
  default MsTable getDbParent() {
    return getTable();
  }

  @Override
  @Nullable
  default MsTable getMajorObject() {
    return getTable();
  }

  /**
   * Null by default, so no naming family is reported for the key unless an implementor overrides
   * this.
   */
  @Override
  @Nullable
  default NamingFamily<? extends MsForeignKey> getParentFamily() {
    return null;
  }

  /**
   * Delegates to the owning table's schema; when there is no table the result is null instead of
   * an exception.
   */
  @Override
  @Nullable
  default MsSchema getSchema() {
    MsTable table = getTable();
    return table == null ? null : table.getSchema();
  }

  /**
   * The key is a leaf: by default it exposes no child families and, below, no children, both as
   * empty collections.
   */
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
   * The default name is the shared NO_NAME constant, which exportProperties recognises and leaves
   * out.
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

  @Override
  @Nullable
  default String getRefSchemaName() {
    return null;
  }

  @Override
  @Nullable
  default String getRefTableName() {
    return null;
  }

  @Override
  @Nullable
  default String getRefKeyName() {
    return null;
  }

  @Override
  @NotNull
  default List<String> getRefColNames() {
    List list = Collections.emptyList();
    return list;
  }

  /**
   * The default rule is restrict, which is the value exportProperties treats as not worth writing.
   */
  @Override
  @NotNull
  default CascadeRule getOnDelete() {
    CascadeRule restrict = CascadeRule.restrict;
    return restrict;
  }

  /**
   * Writes properties in a fixed order from Name to OnDelete, each converted by PropertyConverter,
   * and skips nulls, false flags, empty lists and the restrict rule; with every default in place
   * the consumer receives nothing.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
    String name = getName();
    // Compares by reference, so only the NO_NAME constant itself is skipped; another string object
    // with the same text would still be exported.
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
    // Empty lists are skipped; a key over columns [a, b] exports ColNames through
    // exportListOfString.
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
    String refSchemaName = getRefSchemaName();
    if (refSchemaName != null) {
      nameValueConsumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
    }
    String refTableName = getRefTableName();
    if (refTableName != null) {
      nameValueConsumer.accept("RefTableName", PropertyConverter.export(refTableName));
    }
    String refKeyName = getRefKeyName();
    if (refKeyName != null) {
      nameValueConsumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
    }
    List<String> refColNames = getRefColNames();
    if (!refColNames.isEmpty()) {
      nameValueConsumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
    }
    CascadeRule onDelete = getOnDelete();
    // Only a rule other than restrict reaches the consumer, so an export that has no OnDelete
    // entry means restrict.
    if (onDelete != null && onDelete != CascadeRule.restrict) {
      nameValueConsumer.accept("OnDelete", PropertyConverter.export(onDelete));
    }
  }
}
