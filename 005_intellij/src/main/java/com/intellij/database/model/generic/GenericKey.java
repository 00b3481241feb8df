/*
 * Describes a read-only table key in the generic database model, built on the generic constraint
 * type. It supplies defaults so an implementation mainly provides getTable, from which the parent,
 * major object and schema are derived. A missing table gives null for each. Keys have no families
 * or children. exportProperties emits only the non-default values, ending with the Primary flag.
 */
package com.intellij.database.model.generic;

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

public interface GenericKey extends
    GenericConstraint,
    BasicKey,
    BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  @Override
  @Nullable
  GenericTable getTable();

  /**
   * The parent and the major object are both the owning table, so a key detached from its table
   * has neither.
   */
  @Override
  @Nullable
  default GenericTable getDbParent() {
    return getTable();
  }

  @Override
  @Nullable
  default GenericTable getMajorObject() {
    return getTable();
  }

  @Override
  @Nullable
  default NamingFamily<@NotNull ? extends GenericKey> getParentFamily() {
    return null;
  }

  /**
   * The schema is looked up through the table and is null when the table is null, instead of
   * failing.
   */
  @Override
  @Nullable
  default GenericSchema getSchema() {
    GenericTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  @Override
  @NotNull
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  @NotNull
  default String getName() {
    return ModelConsts.NO_NAME;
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
    return Collections.emptyList();
  }

  @Override
  default boolean isPrimary() {
    return false;
  }

  /**
   * Writes entries in the order Name, NameSurrogate, Comment, ColNames, Primary, and skips every
   * value still at its default. A key that is unnamed, not a surrogate, uncommented, has no
   * columns and is not primary therefore produces nothing.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String _name = getName();
    // Compared by identity with NO_NAME, so only that exact default instance is treated as having
    // no name.
    if (_name != null && _name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(_name));
    }
    boolean _nameSurrogate = isNameSurrogate();
    if (_nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
    }
    String _comment = getComment();
    if (_comment != null) {
      consumer.accept("Comment", PropertyConverter.export(_comment));
    }
    List<String> _colNames = getColNames();
    if (!_colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(_colNames));
    }
    boolean _primary = isPrimary();
    if (_primary) {
      consumer.accept("Primary", PropertyConverter.export(_primary));
    }
  }
}
