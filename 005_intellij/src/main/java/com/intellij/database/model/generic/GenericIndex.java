/*
 * Describes a read-only table index in the generic database model and supplies defaults, so an
 * implementation only has to provide getTable. The parent, major object and schema all come from
 * that one table, so a null table gives null for each. An index has no families and no children.
 * exportProperties reads the getters back and emits only the values that differ from these
 * defaults.
 */
package com.intellij.database.model.generic;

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

public interface GenericIndex extends
    BasicNamedElement,
    BasicIndex,
    BasicSchemaObject,
    BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  @Override
  @Nullable
  GenericTable getTable();

  /**
   * Both the model parent and the major object resolve to getTable, so overriding getTable alone
   * moves the parent, the major object and the schema together.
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
  default NamingFamily<@NotNull ? extends GenericIndex> getParentFamily() {
    return null;
  }

  /**
   * Walks up one level without risk of a null dereference: an index with no table reports no
   * schema instead of throwing.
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

  /**
   * The default name is the shared NO_NAME constant, which exportProperties recognises by
   * reference rather than by text.
   */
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
  @NotNull
  default Set<String> getReverseColNames() {
    return Collections.emptySet();
  }

  @Override
  default boolean isUnique() {
    return false;
  }

  /**
   * Emits one entry per property, in the fixed order Name, NameSurrogate, Comment, ColNames,
   * ReverseColNames, Unique. Default values (unnamed, false, null, empty) are left out, so an
   * index that keeps every default makes no calls on the consumer. Each value is turned into a
   * string by the matching PropertyConverter export method.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String _name = getName();
    // This is an identity comparison: only the NO_NAME instance itself counts as unnamed. A
    // different string with the same text is still exported as Name.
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
    Set<String> _reverseColNames = getReverseColNames();
    if (!_reverseColNames.isEmpty()) {
      consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(_reverseColNames));
    }
    boolean _unique = isUnique();
    if (_unique) {
      consumer.accept("Unique", PropertyConverter.export(_unique));
    }
  }
}
