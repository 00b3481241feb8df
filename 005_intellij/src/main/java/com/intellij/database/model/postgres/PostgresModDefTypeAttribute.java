/*
 * Mutable view of one attribute of a user-defined Postgres type. It is a leaf in the tree: its
 * parent is the owning type, it reports no child families and no children, and its schema is
 * reached through that type rather than stored. importProperties restores the name, naming flag,
 * comment and data type from a string map, calling a setter only for keys that are present.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see com.intellij.database.model.postgres.PostgresDefTypeAttribute
 */
public interface PostgresModDefTypeAttribute extends PostgresDefTypeAttribute, BasicModNamedElement {
  /**
   * @see com.intellij.database.model.postgres.PostgresDefTypeAttribute#getDefType
   */
  @Override
  @NotNull
  PostgresModDefType getDefType();

  /**
   * The tree parent is the owning type returned by getDefType.
   */
  @Override
  @NotNull
  default PostgresModDefType getDbParent() {
    @NotNull PostgresModDefType retval = getDefType();
    if (retval == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModDefTypeAttribute", "getDbParent"));
    }
    return retval;
  }

  /**
   * This interface does not extend BasicModIdentifiedElement and declares no setObjectId, which
   * fits its naming-only parent family.
   */
  @Override
  @NotNull
  ModNamingFamily<? extends PostgresModDefTypeAttribute> getParentFamily();

  /**
   * The schema is derived two steps up, from attribute to type to schema. The attribute therefore
   * always reports whatever schema its type currently returns, and it keeps no schema of its own.
   */
  @Override
  @NotNull
  default PostgresModSchema getSchema() {
    @NotNull PostgresModSchema retval = getDefType().getSchema();
    if (retval == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModDefTypeAttribute", "getSchema"));
    }
    return retval;
  }

  /**
   * Attributes own no child families, so an empty immutable list is returned.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> retval = Collections.emptyList();
    if (retval == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModDefTypeAttribute", "getFamilies"));
    }
    return retval;
  }

  /**
   * An empty iterable marks the attribute as a leaf for generic traversal.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> retval = JBIterable.empty();
    if (retval == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModDefTypeAttribute", "getDbChildren"));
    }
    return retval;
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  void setDataType(@NotNull DataType dataType);

  /**
   * A null map is rejected before any setter runs. Example: a map holding only "Comment" calls
   * setComment with importString of that value and leaves the name, naming flag and data type
   * unchanged.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/postgres/PostgresModDefTypeAttribute", "importProperties"));
    }
    String nameProperty = properties.get("Name");
    String nameSurrogateProperty = properties.get("NameSurrogate");
    String commentProperty = properties.get("Comment");
    String dataTypeProperty = properties.get("DataType");
    if (nameProperty != null) setName(PropertyConverter.importString(nameProperty));
    if (nameSurrogateProperty != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProperty));
    if (commentProperty != null) setComment(PropertyConverter.importString(commentProperty));
    // The DataType text is turned into a DataType object by importDataType before it reaches
    // setDataType, which requires non-null.
    if (dataTypeProperty != null) setDataType(PropertyConverter.importDataType(dataTypeProperty));
  }
}
