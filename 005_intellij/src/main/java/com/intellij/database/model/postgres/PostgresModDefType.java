/*
 * Mutable view of a user-defined Postgres type that sits under a schema and owns a named family of
 * attributes. Parent and child navigation for generic tree code is derived from getSchema and
 * getAttributes, so implementations only supply those two. importProperties maps up to six string
 * properties onto the setters declared here through PropertyConverter, including the object id and
 * the Postgres-specific sub-kind and sub-category. Missing keys are skipped.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PostgresDataTypeSubCategory;
import com.intellij.database.model.properties.PostgresDataTypeSubKind;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see com.intellij.database.model.postgres.PostgresDefType
 */
public interface PostgresModDefType extends PostgresDefType, BasicModIdentifiedElement, BasicModNamedElement {
  /**
   * @see com.intellij.database.model.postgres.PostgresDefType#getSchema
   */
  @Override
  @NotNull
  PostgresModSchema getSchema();

  @Override
  @NotNull
  default PostgresModSchema getDbParent() {
    @NotNull PostgresModSchema retval = getSchema();
    if (retval == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModDefType", "getDbParent"));
    }
    return retval;
  }

  /**
   * The family holding this type is naming and identifying, which fits the object id the type
   * carries through setObjectId. Its own attributes sit in a naming-only family.
   */
  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModDefType> getParentFamily();

  /**
   * @see com.intellij.database.model.postgres.PostgresDefType#getAttributes
   */
  @Override
  @NotNull
  ModNamingFamily<? extends PostgresModDefTypeAttribute> getAttributes();

  /**
   * The attributes family is the only child family, so the list has exactly one entry.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> retval = Collections.singletonList(getAttributes());
    if (retval == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModDefType", "getFamilies"));
    }
    return retval;
  }

  /**
   * Generic traversal reaches the type's attributes and nothing else.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> retval = JBIterable.from(getAttributes());
    if (retval == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModDefType", "getDbChildren"));
    }
    return retval;
  }

  @Override
  void setObjectId(long objectId);

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  void setSubKind(@NotNull PostgresDataTypeSubKind subKind);

  void setSubCategory(@NotNull PostgresDataTypeSubCategory subCategory);

  /**
   * A null map is rejected before any setter runs. Example: a map with only "ObjectId" and "Name"
   * calls setObjectId with the value from importLong, then setName, and leaves the comment, naming
   * flag, sub-kind and sub-category as they were.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/postgres/PostgresModDefType", "importProperties"));
    }
    String objectIdProperty = properties.get("ObjectId");
    String nameProperty = properties.get("Name");
    String nameSurrogateProperty = properties.get("NameSurrogate");
    String commentProperty = properties.get("Comment");
    String subKindProperty = properties.get("SubKind");
    String subCategoryProperty = properties.get("SubCategory");
    // The order is fixed: identifier, name, naming flag and comment, then the two
    // Postgres-specific enums, each converted by its own PropertyConverter method.
    if (objectIdProperty != null) setObjectId(PropertyConverter.importLong(objectIdProperty));
    if (nameProperty != null) setName(PropertyConverter.importString(nameProperty));
    if (nameSurrogateProperty != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProperty));
    if (commentProperty != null) setComment(PropertyConverter.importString(commentProperty));
    if (subKindProperty != null) setSubKind(PropertyConverter.importPostgresDataTypeSubKind(subKindProperty));
    if (subCategoryProperty != null) setSubCategory(PropertyConverter.importPostgresDataTypeSubCategory(subCategoryProperty));
  }
}
