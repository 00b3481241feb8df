/*
 * Describes an alias type as a leaf of the model tree. Every default method returns an "absent"
 * value: Long.MIN_VALUE for the id, NO_NAME, null comment, type id 0 and NO_DATA_TYPE. Its parent
 * is whatever the abstract getSchema returns, and it has no families and no children.
 * exportProperties reads each property through its getter and writes it to the consumer only when
 * it differs from that default, so an implementation changes the export just by overriding
 * getters.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsAliasType extends MsCustomType, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ALIAS_TYPE;
  }

  @Override
  @Nullable
  MsSchema getSchema();

  @Override
  @Nullable
  default MsSchema getDbParent() {
    // Delegates to the abstract getSchema, so the tree parent is null whenever the schema is
    // unknown.
    MsSchema schema = getSchema();
    return schema;
  }

  @Override
  @Nullable
  default NamingIdentifyingFamily<@NotNull ? extends MsAliasType> getParentFamily() {
    return null;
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
  default long getObjectId() {
    // Long.MIN_VALUE is the "no id" sentinel, so a real id equal to Long.MIN_VALUE could never be
    // exported.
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
  default int getTypeId() {
    return 0;
  }

  @SuppressWarnings("ConstantConditions")
  @NotNull
  default DataType getDataType() {
    // Returns the shared NO_DATA_TYPE marker, which exportProperties recognises by identity and
    // skips.
    return ModelConsts.NO_DATA_TYPE;
  }

  default boolean isNotNull() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId_ = getObjectId();
    if (objectId_ != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId_));
    }
    String name_ = getName();
    // The check is by reference against the NO_NAME constant, so only that exact instance counts
    // as unnamed.
    if (name_ != null && name_ != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name_));
    }
    boolean isNameSurrogate_ = isNameSurrogate();
    if (isNameSurrogate_) {
      consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate_));
    }
    String comment_ = getComment();
    if (comment_ != null) {
      consumer.accept("Comment", PropertyConverter.export(comment_));
    }
    int typeId_ = getTypeId();
    // A type id of 0 is treated as unset; for example, 0 writes nothing and 56 writes a TypeId
    // entry.
    if (typeId_ != 0) {
      consumer.accept("TypeId", PropertyConverter.export(typeId_));
    }
    DataType dataType_ = getDataType();
    if (dataType_ != null && dataType_ != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType_));
    }
    boolean isNotNull_ = isNotNull();
    // Boolean flags are exported only when true, so false and an unset value look the same to the
    // consumer.
    if (isNotNull_) {
      consumer.accept("NotNull", PropertyConverter.export(isNotNull_));
    }
  }
}
