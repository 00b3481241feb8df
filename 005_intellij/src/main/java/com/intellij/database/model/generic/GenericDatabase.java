/*
 * Describes a database node under a root whose only child family is its schemas. getFamilies wraps
 * that family in a one-element list, and getDbChildren iterates the same schemas. The defaults
 * leave the name as NO_NAME, the comment null, and the current and visible flags false.
 * exportProperties emits, in a fixed order, just the properties that differ from those defaults.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Database node representation
 *
 */
public interface GenericDatabase extends
  BasicDatabase,
  BasicNamedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }

  @Nullable
  GenericRoot getRoot();

  @Nullable
  @Override
  default GenericRoot getDbParent() {
    return getRoot();
  }

  @Nullable
  @Override
  default NamingFamily<? extends @NotNull GenericDatabase> getParentFamily() {
    return null;
  }

  @NotNull
  NamingFamily<? extends @NotNull GenericSchema> getSchemas();

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    // A singleton list, so the schema family is the only family a database reports.
    return Collections.singletonList(getSchemas());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Exposes the same schemas as getSchemas, wrapped as a JBIterable.
    return JBIterable.from(getSchemas());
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

  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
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
      boolean predefined = isCurrent();
      // Current and Visible are exported only when true, because false is their default.
      if (predefined) {
        consumer.accept("Current", PropertyConverter.export(predefined));
      }
    }
    {
      boolean predefined = isVisible();
      if (predefined) {
        consumer.accept("Visible", PropertyConverter.export(predefined));
      }
    }
  }

}
