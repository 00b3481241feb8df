/*
 * Describes a foreign key of a Sybase table as an interface whose default methods return empty or
 * neutral values, leaving only getTable abstract. The table anchors the key in the model:
 * getDbParent, getMajorObject and getSchema all derive from it, and the key reports no families or
 * children. exportProperties reads every property through its getter, so overriding a getter
 * changes what is exported, and it sends a name-value pair only when the value differs from the
 * default given here.
 */
package com.intellij.database.model.sybase;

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

public interface SybaseForeignKey extends SybaseConstraint, BasicForeignKey, BasicLeaf {

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  /**
   * The only abstract method here; a null table makes getDbParent, getMajorObject and getSchema
   * return null as well.
   */
  @Override
  @Nullable SybaseTable getTable();

  @Override
  default @Nullable SybaseTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable SybaseTable getMajorObject() {
    return getTable();
  }

  /**
   * Returns null, so no naming family is reported as holding this key.
   */
  @Override
  default @Nullable NamingFamily<@NotNull? extends SybaseForeignKey> getParentFamily() {
    return null;
  }

  /**
   * Walks one level up through the table; with no table the result is null rather than an
   * exception.
   */
  @Override
  default @Nullable SybaseSchema getSchema() {
    SybaseTable table = getTable();
    return table == null ? null : table.getSchema();
  }

  /**
   * Empty families and, below, empty children make the key a leaf in any tree walk, consistent
   * with BasicLeaf.
   */
  @Override
  default @NotNull List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default @NotNull String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }

  @Nullable
  @Override
  default String getRefSchemaName() {
    return null;
  }

  @Nullable
  @Override
  default String getRefTableName() {
    return null;
  }

  @Nullable
  @Override
  default String getRefKeyName() {
    return null;
  }

  @Override
  default @NotNull List<String> getRefColNames() {
    return Collections.emptyList();
  }

  /**
   * restrict is the default delete rule, which is why exportProperties leaves it out.
   */
  @Override
  default @NotNull CascadeRule getOnDelete() {
    return CascadeRule.restrict;
  }

  /**
   * Pairs are sent in statement order and only for non-default values. Example: an implementation
   * overriding just getColNames to return [A, B] and getRefTableName to return T sends exactly
   * ColNames then RefTableName; every other getter yields its default and is skipped.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The name is compared by reference, so it is skipped only when getName returns the NO_NAME
    // constant object itself.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    boolean deferrable = isDeferrable();
    if (deferrable) consumer.accept("Deferrable", PropertyConverter.export(deferrable));
    boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred) consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
    String refSchemaName = getRefSchemaName();
    if (refSchemaName != null) consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
    String refTableName = getRefTableName();
    if (refTableName != null) consumer.accept("RefTableName", PropertyConverter.export(refTableName));
    String refKeyName = getRefKeyName();
    if (refKeyName != null) consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
    List<String> refColNames = getRefColNames();
    if (!refColNames.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
    CascadeRule onDelete = getOnDelete();
    // Both a null rule and restrict export nothing; only a non-default rule produces an OnDelete
    // pair.
    if (onDelete != null && onDelete != CascadeRule.restrict) consumer.accept("OnDelete", PropertyConverter.export(onDelete));
  }
}
