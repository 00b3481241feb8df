/*
 * Mutable model element for an HSQLDB view placed directly under a schema and identified by an
 * object id in its parent family. It has one child family of positioned, named view columns, which
 * both getFamilies and getDbChildren expose. It joins the like-table, source-aware and
 * identified-element setters. importProperties fills the object id, name, surrogate flag, comment
 * and system flag from a string map, skipping absent keys.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("DuplicatedCode")
public interface HsqlModView extends HsqlView, HsqlModLikeTable, HsqlModSourceAware, BasicModIdentifiedElement {
  @NotNull
  @Override
  HsqlModSchema getSchema();

  /**
   * The parent is the schema directly. Table-owned elements such as columns and indexes go through
   * their table instead.
   */
  @Override
  default @NotNull HsqlModSchema getDbParent() {
    @NotNull HsqlModSchema res = getSchema();
    return res;
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends HsqlModView> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends HsqlModViewColumn> getColumns();

  /**
   * The column family is the only family. The singleton list is immutable, so callers can't add to
   * it.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    ModPositioningNamingFamily<? extends HsqlModViewColumn> columns = getColumns();
    @NotNull List<ModPositioningNamingFamily<? extends HsqlModViewColumn>> res = Collections.singletonList(columns);
    return res;
  }

  /**
   * JBIterable.from walks the column family, so an empty family yields no children.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<? extends HsqlModViewColumn> res = JBIterable.from(getColumns());
    return res;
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

  /**
   * ObjectId is converted with importLong to fit setObjectId's long parameter. A missing key
   * leaves its current value unchanged.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String system = properties.get("System");
    if (objectId != null) {
      setObjectId(PropertyConverter.importLong(objectId));
    }

    if (name != null) {
      setName(PropertyConverter.importString(name));
    }

    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }

    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }

    if (system != null) {
      setSystem(PropertyConverter.importBoolean(system));
    }
  }
}
