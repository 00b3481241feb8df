/*
 * Mutable Oracle object type whose parent is the schema itself, unlike bodies, which reach the
 * schema through their owner. It has two child families: inner routines in a naming family and
 * bodies in a singleton family. getFamilies and getDbChildren both list routines first and bodies
 * second. importProperties applies string-keyed properties through the setters declared here.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModObjectType extends OraObjectType, OraModModule {
  @Override
  @NotNull
  OraModSchema getSchema();

  @Override
  @NotNull
  default OraModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModObjectType> getParentFamily();

  @Override
  @NotNull
  ModNamingFamily<? extends OraModInnerRoutine> getRoutines();

  @Override
  @NotNull
  ModSingletonFamily<? extends OraModObjectTypeBody> getBodies();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Arrays.asList(getRoutines(), getBodies());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty().append(getRoutines()).append(getBodies());
  }

  @Override
  void setObjectId(long value);

  @Override
  void setName(@NotNull String value);

  @Override
  void setNameSurrogate(boolean value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setSourceText(@Nullable String value);

  @Override
  void setErrors(@NotNull List<SourceError> value);

  @Override
  default void setErrors(SourceError... errors) {
    setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean value);

  @Override
  void setCreatedTimestamp(@Nullable Date value);

  @Override
  void setModifiedTimestamp(@Nullable Date value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String invalid = properties.get("Invalid");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (invalid != null) setInvalid(PropertyConverter.importBoolean(invalid));
    if (createdTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    if (modifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
  }
}
