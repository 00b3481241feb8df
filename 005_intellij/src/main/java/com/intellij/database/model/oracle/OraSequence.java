/*
 * Models an Oracle sequence as a leaf element owned by a schema: it has no families or children
 * and takes its parent from getSchema. Its default getters return empty values, which
 * exportProperties then leaves out, so only values that an implementation overrides with real data
 * reach the consumer.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraSequence extends OraSchemaObject, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.SEQUENCE;
  }

  /**
   * getDbParent forwards to this getter, so it is the sequence's only link to its parent.
   */
  @Override
  @Nullable OraSchema getSchema();

  @Override
  default @Nullable OraSchema getDbParent() {
    return getSchema();
  }


  @Override
  @Nullable
  default NamingIdentifyingFamily<@NotNull ? extends OraSequence> getParentFamily() {
    return null;
  }



  /**
   * As a leaf, the sequence has an empty family list and an empty child iterable.
   */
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
   * Long.MIN_VALUE means no id; exportProperties writes no ObjectId for it.
   */
  @Override
  default long getObjectId() {
    return Long.MIN_VALUE;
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
  @Nullable
  default Date getCreatedTimestamp() {
    return null;
  }

  @Override
  @Nullable
  default Date getModifiedTimestamp() {
    return null;
  }

  /**
   * Declared here rather than inherited. A null result means there is no identity data, and
   * exportProperties then writes no Identity key.
   */
  default @Nullable SequenceIdentity getIdentity() {
    return null;
  }

  /**
   * Uses the same skip-defaults scheme as the schema, with the created and modified timestamps and
   * the identity in place of the schema-only flags. Identity is emitted last.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      long objectId = getObjectId();
      if (objectId != Long.MIN_VALUE) {
        consumer.accept("ObjectId", PropertyConverter.export(objectId));
      }
    }

    String name = getName();
    // Compared by reference, so only the NO_NAME constant itself is suppressed.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }

    {
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) {
        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      }
    }

    {
      String comment = getComment();
      if (comment != null) {
        consumer.accept("Comment", PropertyConverter.export(comment));
      }
    }

    {
      Date createdTimestamp = getCreatedTimestamp();
      if (createdTimestamp != null) {
        consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
      }
    }

    {
      Date modifiedTimestamp = getModifiedTimestamp();
      if (modifiedTimestamp != null) {
        consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
      }
    }

    {
      SequenceIdentity identity = getIdentity();
      if (identity != null) {
        consumer.accept("Identity", PropertyConverter.export(identity));
      }
    }
  }
}
