/*
 * Describes a foreign key as a leaf constraint of a table that holds local column names plus the
 * referenced schema, table, key and column names. Parent, major object and schema come from
 * getTable, and schema is null when there is no table. Every property has an unset default.
 * exportProperties emits, in a fixed order, only the properties that differ: strings when
 * non-null, lists when non-empty, and the name when it is not the NO_NAME instance.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Foreign key representation
 *
 */
public interface GenericForeignKey extends
  GenericConstraint,
  BasicForeignKey,
  BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  @Nullable
  GenericTable getTable();

  @Nullable
  @Override
  default GenericTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default GenericTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingFamily<? extends @NotNull GenericForeignKey> getParentFamily() {
    // Returns null unless overridden, so by default the key names no family that holds it.
    return null;
  }

  /**
   * @return schema of the table, or null if there is no table
   */
  @Nullable
  default GenericSchema getSchema() {
    GenericTable table = getTable();
    // With no table the schema is null rather than a failure.
    return table != null ? table.getSchema() : null;
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @NotNull
  @Override
  default String getName() {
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

  @NotNull
  @Override
  default List<String> getColNames() {
    return Collections.emptyList();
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

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      String predefined = getName();
      if (predefined != null && predefined != ModelConsts.NO_NAME) {
        consumer.accept("Name", PropertyConverter.export(predefined));
      }
    }
    {
      boolean predefined = isNameSurrogate();
      if (predefined) {
        consumer.accept("NameSurrogate", PropertyConverter.export(predefined));
      }
    }
    {
      String predefined = getComment();
      if (predefined != null) {
        consumer.accept("Comment", PropertyConverter.export(predefined));
      }
    }
    {
      List<String> predefined = getColNames();
      if (!predefined.isEmpty()) {
        // Column lists are exported as string lists only when non-empty; for example, ColNames [a,
        // b] is written and an empty list is omitted.
        consumer.accept("ColNames", PropertyConverter.exportListOfString(predefined));
      }
    }
    {
      // The referenced schema, table and key names are each optional and exported on their own, so
      // any one may appear without the others.
      String predefined = getRefSchemaName();
      if (predefined != null) {
        consumer.accept("RefSchemaName", PropertyConverter.export(predefined));
      }
    }
    {
      String predefined = getRefTableName();
      if (predefined != null) {
        consumer.accept("RefTableName", PropertyConverter.export(predefined));
      }
    }
    {
      String predefined = getRefKeyName();
      if (predefined != null) {
        consumer.accept("RefKeyName", PropertyConverter.export(predefined));
      }
    }
    {
      List<String> predefined = getRefColNames();
      // The referenced columns follow the same rule: an empty list leaves RefColNames out of the
      // export.
      if (!predefined.isEmpty()) {
        consumer.accept("RefColNames", PropertyConverter.exportListOfString(predefined));
      }
    }
  }
}
