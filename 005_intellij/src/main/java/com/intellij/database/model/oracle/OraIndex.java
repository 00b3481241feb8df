/*
 * Models an Oracle index as a leaf under the table that getTable returns. The parent, the major
 * object and the schema are derived from that table, so the index has no place in the tree without
 * it. Every property defaults to an unset value: minimum id, NO_NAME, null, empty or false.
 * exportProperties emits, in a fixed order, only the properties whose values differ from those
 * defaults.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraIndex extends BasicNamedElement, OraSchemaObject, BasicIndex, BasicSchemaObject, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  @Nullable
  @Override
  OraTable getTable();

  @Nullable
  @Override
  default OraTable getDbParent() {
    // The parent and the major object both resolve to the owning table.
    return getTable();
  }

  @Nullable
  @Override
  default OraTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<@NotNull ? extends OraIndex> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default OraSchema getSchema() {
    OraTable table = getTable();
    // Null-safe: an index with no table reports no schema.
    return table != null ? table.getSchema() : null;
  }

  @NotNull
  @Override
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    // An index has no children, so tree traversal ends here.
    return JBIterable.empty();
  }

  @Override
  default long getObjectId() {
    // Long.MIN_VALUE stands for an unknown id and is filtered out on export.
    return Long.MIN_VALUE;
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

  @NotNull
  @Override
  default Set<String> getReverseColNames() {
    // Reverse columns are a set rather than a list, so they carry no order and no duplicates. They
    // are exported through the set converter instead of the list converter.
    return Collections.emptySet();
  }

  @Override
  default boolean isUnique() {
    // A non-unique index is the default, so "Unique" is written only for indexes that override
    // this to return true.
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      // For example, an index with id 7, name IDX_A and columns [A, B] exports ObjectId, Name and
      // ColNames, and skips every other entry.
      long t = getObjectId();
      if (t != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(t));
    }
    {
      String t = getName();
      if (t != null && t != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(t));
    }
    {
      boolean t = isNameSurrogate();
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
      // Columns and reverse columns are checked separately, so either one can be exported without
      // the other.
      if (!t.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(t));
    }
    {
      Set<String> t = getReverseColNames();
      if (!t.isEmpty()) consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(t));
    }
    {
      boolean t = isUnique();
      if (t) consumer.accept("Unique", PropertyConverter.export(t));
    }
  }
}
