/*
 * Read-only model of an introspected SQL Server sequence: a leaf under a schema with no families
 * or children. It carries an object id, name, comment, data type and identity settings. Every
 * accessor has a default marking the value as unset: Long.MIN_VALUE for the id, NO_NAME,
 * NO_DATA_TYPE, null or false. exportProperties emits a name/value pair only for values that
 * differ from those markers, in the fixed order ObjectId, Name, NameSurrogate, Comment, DataType,
 * Identity.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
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

/**
 * Introspected sequence
 */
@SuppressWarnings("DanglingJavadoc")
public interface MsSequence extends BasicNamedElement, BasicIdentifiedElement, BasicLeaf {

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SEQUENCE;
  }

  @Nullable MsSchema getSchema();

  @Override
  default @Nullable MsSchema getDbParent() {
    // Parent in the element tree is the schema, possibly null since getSchema is nullable.
    return getSchema();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<@NotNull ? extends MsSequence> getParentFamily() {
    return null;
  }

  @NotNull
  @Override
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    // A sequence is a leaf, so it reports no families here and no children in getDbChildren.
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default long getObjectId() {
    // Long.MIN_VALUE is the unset marker tested by exportProperties. Any other id, including 0 or
    // negatives, is exported.
    return Long.MIN_VALUE;
  }

  @Override
  default @NotNull String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @NotNull
  default DataType getDataType() {
    // Returns the shared NO_DATA_TYPE marker, which exportProperties recognises and skips.
    return ModelConsts.NO_DATA_TYPE;
  }

  @Nullable
  default SequenceIdentity getIdentity() {
    // Null means no identity settings, and nothing is exported for Identity.
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // A sequence with object id 42, name "seq", no comment, the default data type and no identity
    // exports only ObjectId and Name. The boolean surrogate flag is written only when true.
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    DataType dataType = getDataType();
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) consumer.accept("DataType", PropertyConverter.export(dataType));
    SequenceIdentity identity = getIdentity();
    if (identity != null) consumer.accept("Identity", PropertyConverter.export(identity));
  }


}
