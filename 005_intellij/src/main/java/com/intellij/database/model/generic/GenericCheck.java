/*
 * Describes a CHECK constraint as a leaf of a table: parent, major object and schema all come from
 * getTable, and schema is null without a table. The defaults mark every property as unset:
 * NO_NAME, an empty column list, and a null comment and predicate. exportProperties emits, in a
 * fixed order, only the properties that differ from these defaults, so the column list appears
 * only when it is non-empty.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicElement;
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
 * CHECK constraint
 *
 */
public interface GenericCheck extends
  GenericConstraint,
  BasicCheck,
  BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.CHECK;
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
    // The table is both the structural parent and the major object, so both methods return the
    // same value.
    return getTable();
  }

  @Nullable
  @Override
  default NamingFamily<? extends @NotNull GenericCheck> getParentFamily() {
    return null;
  }

  /**
   * @return schema of the table, or null if there is no table
   */
  @Nullable
  default GenericSchema getSchema() {
    GenericTable table = getTable();
    // A check with no table yields a null schema rather than failing.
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
  default String getPredicate() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      String predefined = getName();
      // The name is skipped only when it is the shared NO_NAME instance, because the comparison is
      // by reference.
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
      // An empty column list is treated as unset; getColNames is annotated non-null, so no null
      // test is made here.
      if (!predefined.isEmpty()) {
        consumer.accept("ColNames", PropertyConverter.exportListOfString(predefined));
      }
    }
    {
      String predefined = getPredicate();
      if (predefined != null) {
        consumer.accept("Predicate", PropertyConverter.export(predefined));
      }
    }
  }
}
