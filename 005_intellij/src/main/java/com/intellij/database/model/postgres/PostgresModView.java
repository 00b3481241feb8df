/*
 * Mutable model of a Postgres view that sits under a schema and owns column and trigger families.
 * getDbParent delegates to getSchema, and both getFamilies and getDbChildren are built from
 * getColumns followed by getTriggers, so both list the two families in the same order. The default
 * importProperties fills the element from a string map by calling the matching setters, and only
 * for keys the map contains.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModView extends PostgresView, PostgresModLikeTable, PostgresModSourceAware {

  @NotNull
  @Override
  PostgresModSchema getSchema();

  @Override
  @NotNull
  default PostgresModSchema getDbParent() {
    // Implementations only supply getSchema; the tree parent is always that schema.
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModView> getParentFamily();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends PostgresModViewColumn> getColumns();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModTrigger> getTriggers();

  @Override
  @NotNull
  @SuppressWarnings("unchecked")
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns come first, then triggers, the same order getDbChildren walks. The unchecked
    // suppression covers the generic varargs array that Arrays.asList creates here.
    return Arrays.asList(getColumns(), getTriggers());
  }

  @SuppressWarnings("unchecked")
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Starting from an empty iterable typed as BasicModElement lets both families be appended even
    // though their element types differ. The children are all columns, then all triggers.
    return JBIterable.<BasicModElement>empty().append(getColumns()).append(getTriggers());
  }

  @Override
  void setObjectId(long objectId);

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  void setSourceText(@Nullable String sourceText);

  @Override
  void setErrors(@NotNull List<SourceError> errors);

  @Override
  default void setErrors(SourceError... errors) {
    // Wraps the varargs array as a list and forwards it, so implementations only handle the list
    // form.
    setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean invalid);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A missing key gives null and its setter is skipped, so a partial map changes only the
    // properties it carries. Keys not read here, such as source text or errors, are left
    // untouched.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String system = properties.get("System");
    String invalid = properties.get("Invalid");
    // Each raw string goes through the PropertyConverter method for its setter's type, for example
    // importLong for "ObjectId" and importBoolean for "System".
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (system != null) setSystem(PropertyConverter.importBoolean(system));
    if (invalid != null) setInvalid(PropertyConverter.importBoolean(invalid));
  }
}
