/*
 * Mutable package body with no child families or children. Its parent is its package, and its
 * schema is read through that package on each call. importProperties reads only the object id, the
 * invalid flag and the two timestamps.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModPackBody extends OraPackBody, OraModBody {
  @Override
  @NotNull
  OraModPack getPack();

  @Override
  @NotNull
  default OraModPack getDbParent() {
    return getPack();
  }

  @Override
  @NotNull
  ModSingletonFamily<? extends OraModPackBody> getParentFamily();

  @Override
  @NotNull
  default OraModSchema getSchema() {
    return getPack().getSchema();
  }

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setObjectId(long value);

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
  void setNameSurrogate(boolean value);

  /**
   * Unlike the package's setName, this setter accepts null.
   */
  @Override
  void setName(@Nullable String value);

  @Override
  void setComment(@Nullable String value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String invalid = properties.get("Invalid");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (invalid != null) setInvalid(PropertyConverter.importBoolean(invalid));
    if (createdTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    if (modifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
  }
}
