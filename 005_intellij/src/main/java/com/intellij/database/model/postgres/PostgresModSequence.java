/*
 * Describes a modifiable sequence that sits directly under a schema and can be filled from a
 * string property map. getDbParent simply returns getSchema, and the sequence declares no child
 * families, so getFamilies and getDbChildren are both empty. importProperties reads six keys and
 * calls the matching setter for each present value after conversion through PropertyConverter.
 */
package com.intellij.database.model.postgres;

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

public interface PostgresModSequence extends PostgresSequence, BasicModNamedElement, BasicModIdentifiedElement {
  @Override
  @NotNull
  PostgresModSchema getSchema();

  /**
   * Unlike rules, triggers and columns, a sequence's parent is the schema itself rather than a
   * table.
   */
  @Override
  @NotNull
  default PostgresModSchema getDbParent() {
    return getSchema();
  }


  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModSequence> getParentFamily();

  /**
   * Immutable empty list: a sequence owns no nested families.
   */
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
  void setObjectId(long objectId);

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean isNameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  void setIdentity(@Nullable SequenceIdentity identity);

  void setCycled(boolean isCycled);

  /**
   * Missing or null-valued keys are skipped, so importing a map with only "Cycled" changes just
   * the cycled flag and keeps the identity, name and object id already set.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> props) {
    String objectIdProp = props.get("ObjectId");
    String nameProp = props.get("Name");
    String nameSurrogateProp = props.get("NameSurrogate");
    String commentProp = props.get("Comment");
    String identityProp = props.get("Identity");
    String isCycledProp = props.get("Cycled");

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
    if (identityProp != null) {
      setIdentity(PropertyConverter.importSequenceIdentity(identityProp));
    }
    if (isCycledProp != null) {
      setCycled(PropertyConverter.importBoolean(isCycledProp));
    }
  }
}
