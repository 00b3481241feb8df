/*
 * Defines a mutable trigger attached to a view. It takes its parent and schema from the owning
 * view, has no child families, and re-declares the trigger setters from OraModTrigger.
 * importProperties converts string map values through PropertyConverter and passes each present
 * one to its setter.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.properties.TrigEvent;
import com.intellij.database.model.properties.TrigTurn;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModViewTrigger extends OraViewTrigger, OraModTrigger {
  @NotNull
  @Override
  OraModView getView();

  //region families
  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModViewTrigger> getParentFamily();

  @Override
  @NotNull
  default public OraModView getDbParent() {
    // Both navigation defaults go through getView(), so the trigger's parent is the view and its
    // schema is the view's schema.
    return getView();
  }

  @Override
  @NotNull
  default public OraModSchema getSchema() {
    return getView().getSchema();
  }

  @Override
  @NotNull
  default public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Triggers are leaves, with no families and no children.
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default public JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }
  //endregion

  @Override
  public void setObjectId(long v);

  @Override
  public void setName(@NotNull String v);

  @Override
  public void setNameSurrogate(boolean v);

  @Override
  public void setComment(@Nullable String v);

  @Override
  public void setSourceText(@Nullable String v);

  @Override
  public void setErrors(@NotNull List<SourceError> v);

  @Override
  public default void setErrors(SourceError... v) {
    // Arrays.asList wraps the varargs array without copying. Calling with no arguments gives an
    // empty list, and an explicit null array throws NullPointerException before the list setter
    // runs.
    setErrors(Arrays.asList(v));
  }

  @Override
  public void setInvalid(boolean v);

  @Override
  public void setCreatedTimestamp(@Nullable Date v);

  @Override
  public void setModifiedTimestamp(@Nullable Date v);

  @Override
  public void setEvent(@Nullable TrigEvent v);

  @Override
  public void setTurn(@Nullable TrigTurn v);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String ObjectId = properties.get("ObjectId");
    String Name = properties.get("Name");
    String NameSurrogate = properties.get("NameSurrogate");
    String Comment = properties.get("Comment");
    String Invalid = properties.get("Invalid");
    String CreatedTimestamp = properties.get("CreatedTimestamp");
    String ModifiedTimestamp = properties.get("ModifiedTimestamp");
    String Event = properties.get("Event");
    String Turn = properties.get("Turn");
    if (ObjectId != null) setObjectId(PropertyConverter.importLong(ObjectId));
    if (Name != null) setName(PropertyConverter.importString(Name));
    if (NameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(NameSurrogate));
    if (Comment != null) setComment(PropertyConverter.importString(Comment));
    if (Invalid != null) setInvalid(PropertyConverter.importBoolean(Invalid));
    if (CreatedTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(CreatedTimestamp));
    if (ModifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(ModifiedTimestamp));
    if (Event != null) setEvent(PropertyConverter.importTrigEvent(Event));
    if (Turn != null) setTurn(PropertyConverter.importTrigTurn(Turn));
  }
}
