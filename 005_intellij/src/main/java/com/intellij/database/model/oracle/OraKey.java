/*
 * Models an Oracle key constraint as a leaf under the table that getTable returns, with the
 * parent, the major object and the schema derived from that table. Besides the common properties,
 * it has the name of its underlying index and a primary flag. Every property defaults to an unset
 * value. exportProperties passes on only the properties whose values differ from those defaults,
 * in a fixed order.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraKey extends OraConstraint, BasicKey, BasicIdentifiedElement, BasicNamedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  @Nullable
  @Override
  OraTable getTable();

  @Nullable
  @Override
  default OraTable getDbParent() {
    // The parent and the major object are both the owning table.
    return getTable();
  }

  @Nullable
  @Override
  default OraTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<@NotNull ? extends OraKey> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default OraSchema getSchema() {
    OraTable table = getTable();
    // Null-safe: a key without a table reports no schema.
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
    // Keys are leaves with no children.
    return JBIterable.empty();
  }

  @Override
  default long getObjectId() {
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
  default String getUnderlyingIndexName() {
    return null;
  }

  @Override
  default boolean isPrimary() {
    // False is the default, so "Primary" is written only for keys that override this to return
    // true.
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      // For example, a primary key with id 12 and no other overrides exports only ObjectId and
      // Primary.
      long t = getObjectId();
      if (t != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(t));
    }
    {
      String t = getName();
      // The null check guards against overrides, since the default NO_NAME is non-null and is
      // skipped anyway.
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
      String t = getUnderlyingIndexName();
      // The underlying index name is exported as a plain string whenever it is set.
      if (t != null) consumer.accept("UnderlyingIndexName", PropertyConverter.export(t));
    }
    {
      boolean t = isPrimary();
      if (t) consumer.accept("Primary", PropertyConverter.export(t));
    }
  }
}
