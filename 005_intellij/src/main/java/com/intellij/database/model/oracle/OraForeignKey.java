/*
 * Models an Oracle foreign key as a leaf of the database model tree, placed under the table that
 * getTable returns. The parent, the major object and the schema are all derived from getTable, so
 * an implementation that supplies the table puts the key in the right place. Every other property
 * has a default meaning "unset". exportProperties reads the getters in a fixed order and hands a
 * name/value pair to the consumer only when a value differs from its default, so overriding a
 * getter is enough for its value to be exported.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraForeignKey extends OraConstraint, BasicForeignKey, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  @Nullable
  @Override
  OraTable getTable();

  /**
   * The parent and the major object are both the owning table, so a key with no table has neither.
   */
  @Nullable
  @Override
  default OraTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default OraTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<@NotNull ? extends OraForeignKey> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default OraSchema getSchema() {
    OraTable table = getTable();
    // Null-safe: a key that is not attached to a table reports no schema instead of throwing.
    return table != null ? table.getSchema() : null;
  }

  @NotNull
  @Override
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    // A leaf has no child families and no children, so a walk down the tree stops here.
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default long getObjectId() {
    // Long.MIN_VALUE marks an unknown object id, and exportProperties tests for exactly this
    // value.
    return Long.MIN_VALUE;
  }

  @NotNull
  @Override
  default String getName() {
    // The NO_NAME placeholder is the unset name, and exportProperties leaves it out.
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Nullable
  @Override
  default Date getCreatedTimestamp() {
    return null;
  }

  @Nullable
  @Override
  default Date getModifiedTimestamp() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getColNames() {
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

  @NotNull
  @Override
  default List<String> getRefColNames() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default CascadeRule getOnDelete() {
    // restrict is the default delete rule, so it is the one value the OnDelete export skips.
    return CascadeRule.restrict;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      // Each block compares its getter with that getter's default. For example, an object id of 42
      // is written as "ObjectId", while Long.MIN_VALUE writes nothing.
      long t = getObjectId();
      if (t != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(t));
    }
    {
      String t = getName();
      // The null check matters only for overrides, since the default returns the non-null NO_NAME.
      if (t != null && t != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(t));
    }
    {
      boolean t = isNameSurrogate();
      // Flags are exported only when true, so false and absent look the same to the consumer.
      if (t) consumer.accept("NameSurrogate", PropertyConverter.export(t));
    }
    {
      String t = getComment();
      if (t != null) consumer.accept("Comment", PropertyConverter.export(t));
    }
    {
      Date t = getCreatedTimestamp();
      if (t != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(t));
    }
    {
      Date t = getModifiedTimestamp();
      if (t != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(t));
    }
    {
      List<String> t = getColNames();
      // An empty column list means no columns and is omitted. A non-empty list goes through the
      // list-of-string converter, which keeps the column order.
      if (!t.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(t));
    }
    {
      boolean t = isDeferrable();
      if (t) consumer.accept("Deferrable", PropertyConverter.export(t));
    }
    {
      boolean t = isInitiallyDeferred();
      if (t) consumer.accept("InitiallyDeferred", PropertyConverter.export(t));
    }
    {
      String t = getRefSchemaName();
      if (t != null) consumer.accept("RefSchemaName", PropertyConverter.export(t));
    }
    {
      String t = getRefTableName();
      if (t != null) consumer.accept("RefTableName", PropertyConverter.export(t));
    }
    {
      String t = getRefKeyName();
      if (t != null) consumer.accept("RefKeyName", PropertyConverter.export(t));
    }
    {
      List<String> t = getRefColNames();
      if (!t.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(t));
    }
    {
      CascadeRule t = getOnDelete();
      // A key that uses the default restrict rule emits no OnDelete entry, and any other rule is
      // exported.
      if (t != null && t != CascadeRule.restrict) consumer.accept("OnDelete", PropertyConverter.export(t));
    }
  }
}
