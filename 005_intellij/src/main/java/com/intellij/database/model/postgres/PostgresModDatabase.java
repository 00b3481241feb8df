/*
 * Mutable view of a Postgres database node in a model tree: it ties the node to its root as
 * parent, exposes schemas as its only child family, and declares setters for its own properties.
 * importProperties reads a string-keyed property map, converts each entry that is present through
 * PropertyConverter and passes it to the matching setter, so a database node can be filled from
 * serialized properties. Keys that are absent leave the current value untouched.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see com.intellij.database.model.postgres.PostgresDatabase
 */
public interface PostgresModDatabase extends PostgresDatabase, BasicModDatabase, BasicModNamedElement {
  /**
   * @see com.intellij.database.model.postgres.PostgresDatabase#getRoot
   */
  @Override
  @NotNull
  PostgresModRoot getRoot();

  @Override
  @NotNull
  default PostgresModRoot getDbParent() {
    @NotNull PostgresModRoot retval = getRoot();
    if (retval == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModDatabase", "getDbParent"));
    }
    return retval;
  }

  @Override
  @NotNull
  ModNamingFamily<? extends PostgresModDatabase> getParentFamily();

  /**
   * @see com.intellij.database.model.postgres.PostgresDatabase#getSchemas
   */
  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModSchema> getSchemas();

  /**
   * Schemas are the single child family, so the list holds exactly one entry, the schemas family
   * itself. singletonList never returns null, so the check below cannot trigger.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> retval = Collections.singletonList(getSchemas());
    if (retval == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModDatabase", "getFamilies"));
    }
    return retval;
  }

  /**
   * Children are iterated straight from the schemas family, so generic traversal sees schemas and
   * nothing else at this level.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> retval = JBIterable.from(getSchemas());
    if (retval == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModDatabase", "getDbChildren"));
    }
    return retval;
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setCurrent(boolean current);

  @Override
  void setVisible(boolean visible);

  /**
   * A null map is rejected with IllegalArgumentException before any setter runs. Keys are matched
   * exactly, so "name" in place of "Name" leaves the name unchanged. Example: a map holding only
   * "Name" and "Current" calls setName, then setCurrent with the value importBoolean yields, and
   * skips the other three setters.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/postgres/PostgresModDatabase", "importProperties"));
    }
    String nameProperty = properties.get("Name");
    String nameSurrogateProperty = properties.get("NameSurrogate");
    String commentProperty = properties.get("Comment");
    String currentProperty = properties.get("Current");
    String visibleProperty = properties.get("Visible");
    // Setters run in a fixed order, name first and visibility last, and each runs only when its
    // key was present.
    if (nameProperty != null) setName(PropertyConverter.importString(nameProperty));
    if (nameSurrogateProperty != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProperty));
    if (commentProperty != null) setComment(PropertyConverter.importString(commentProperty));
    if (currentProperty != null) setCurrent(PropertyConverter.importBoolean(currentProperty));
    if (visibleProperty != null) setVisible(PropertyConverter.importBoolean(visibleProperty));
  }
}
