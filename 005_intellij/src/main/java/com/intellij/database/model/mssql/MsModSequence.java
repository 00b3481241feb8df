/*
 * Declares the editable sequence element, a leaf under a schema that carries an object id, a data
 * type and identity settings alongside its name, surrogate flag and comment. It has no child
 * families, so both child views are empty. importProperties converts each present string entry
 * with the PropertyConverter method that matches the setter's type (long, string, boolean, data
 * type or sequence identity) and skips keys that are absent.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModSequence extends MsSequence,
                                       BasicModNamedElement,
                                       BasicModIdentifiedElement {

  @Override
  @NotNull
  MsModSchema getSchema();

  @Override
  @NotNull
  default MsModSchema getDbParent() {
    MsModSchema result = getSchema();
    assert result != null;
    return result;
  }

  /**
   * An identifying family, the same family kind that MsModSchema.getSequences returns.
   */
  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends MsModSequence> getParentFamily();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> result = Collections.emptyList();
    assert result != null;
    return result;
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> result = JBIterable.empty();
    assert result != null;
    return result;
  }

  /**
   * Comes from BasicModIdentifiedElement; importProperties fills it from the ObjectId entry,
   * parsed as a long.
   */
  @Override
  void setObjectId(long objectId);

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  void setDataType(@NotNull DataType dataType);

  /**
   * Nullable, so a sequence may carry no identity settings at all.
   */
  void setIdentity(@Nullable SequenceIdentity identity);

  /**
   * Applies entries in the order ObjectId, Name, NameSurrogate, Comment, DataType, Identity; an
   * entry missing from the map leaves that field as it was.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectIdProp = properties.get("ObjectId");
    String nameProp = properties.get("Name");
    String nameSurrogateProp = properties.get("NameSurrogate");
    String commentProp = properties.get("Comment");
    String dataTypeProp = properties.get("DataType");
    String identityProp = properties.get("Identity");
    if (objectIdProp != null) {
      setObjectId(PropertyConverter.importLong(objectIdProp));
    }
    if (nameProp != null) {
      setName(PropertyConverter.importString(nameProp));
    }
    if (nameSurrogateProp != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    }
    if (commentProp != null) {
      setComment(PropertyConverter.importString(commentProp));
    }
    if (dataTypeProp != null) {
      setDataType(PropertyConverter.importDataType(dataTypeProp));
    }
    if (identityProp != null) {
      setIdentity(PropertyConverter.importSequenceIdentity(identityProp));
    }
  }
}
