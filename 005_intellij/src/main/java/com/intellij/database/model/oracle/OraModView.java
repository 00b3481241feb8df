/*
 * Defines a mutable view that sits directly under a schema and owns two child families, columns
 * and triggers. The navigation defaults build on the abstract getColumns and getTriggers.
 * getFamilies lists the two families and getDbChildren chains their elements, both with columns
 * first. importProperties applies string-map values through PropertyConverter to the view's scalar
 * setters and does not touch either child family.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModView extends OraView, OraModLikeTable, OraModSchemaObject, OraModSourceAware {
  @Override
  public void setObjectId(long v);

  @Override
  public void setName(@NotNull String v);

  @Override
  public void setNameSurrogate(boolean v);

  @Override
  public void setComment(@Nullable String v);

  @Override
  public void setSystem(boolean v);

  @Override
  public void setSourceText(@Nullable String v);

  @Override
  public void setErrors(@NotNull List<SourceError> v);

  @Override
  public default void setErrors(SourceError... v) {
    // An empty call yields an empty list, and a null array throws NullPointerException before the
    // list setter runs.
    setErrors(Arrays.asList(v));
  }

  @Override
  public void setInvalid(boolean v);

  @Override
  public void setCreatedTimestamp(@Nullable Date v);

  @Override
  public void setModifiedTimestamp(@Nullable Date v);

  //region families
  @NotNull
  @Override
  OraModSchema getSchema();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends OraModView> getParentFamily();

  @NotNull
  @Override
  public ModPositioningNamingFamily<? extends OraModViewColumn> getColumns();

  @NotNull
  @Override
  public ModNamingIdentifyingFamily<? extends OraModViewTrigger> getTriggers();

  @NotNull
  @Override
  default public OraModSchema getDbParent() {
    // Unlike its columns and triggers, whose parent is the view, the view's parent is its schema.
    return getSchema();
  }

  @Override
  @NotNull
  default public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arrays.asList returns a fixed-size two-element list, so callers cannot add families to the
    // result or remove them from it.
    return Arrays.asList(getColumns(), getTriggers());
  }

  @Override
  @NotNull
  default public JBIterable<? extends BasicModElement> getDbChildren() {
    // Starting from an empty iterable typed as BasicModElement lets both differently typed
    // families be appended. Iteration yields every column before any trigger.
    return JBIterable.<BasicModElement>empty()
      .append(getColumns())
      .append(getTriggers());
  }
  //endregion

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String ObjectId = properties.get("ObjectId");
    String Name = properties.get("Name");
    String NameSurrogate = properties.get("NameSurrogate");
    String Comment = properties.get("Comment");
    String System = properties.get("System");
    String Invalid = properties.get("Invalid");
    String CreatedTimestamp = properties.get("CreatedTimestamp");
    String ModifiedTimestamp = properties.get("ModifiedTimestamp");
    if (ObjectId != null) setObjectId(PropertyConverter.importLong(ObjectId));
    if (Name != null) setName(PropertyConverter.importString(Name));
    if (NameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(NameSurrogate));
    if (Comment != null) setComment(PropertyConverter.importString(Comment));
    if (System != null) setSystem(PropertyConverter.importBoolean(System));
    if (Invalid != null) setInvalid(PropertyConverter.importBoolean(Invalid));
    if (CreatedTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(CreatedTimestamp));
    if (ModifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(ModifiedTimestamp));
  }
}
