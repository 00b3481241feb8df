/*
 * Models a trigger attached to an Oracle view as a leaf with no children or families, which
 * reaches its view for its parent, its major object and its schema. Getters default to absent
 * values (Long.MIN_VALUE id, NO_NAME, false, null, an empty error list). exportProperties emits
 * only the values that differ from these, so an implementation that overrides nothing produces no
 * exported entries.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.properties.TrigEvent;
import com.intellij.database.model.properties.TrigTurn;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraViewTrigger extends OraTrigger, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  @Override
  default @Nullable OraView getDbParent() {
    return getView();
  }

  @Nullable OraView getView();

  @Override
  default @Nullable OraView getMajorObject() {
    return getView();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<@NotNull ? extends OraViewTrigger> getParentFamily() {
    return null;
  }

  /**
   * Looks up the schema through the view and returns null when no view is set.
   */
  @Override
  default @Nullable OraSchema getSchema() {
    OraView view = getView();
    return view != null ? view.getSchema() : null;
  }

  @Override
  default @NotNull List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * Long.MIN_VALUE marks an unknown object id. exportProperties tests for exactly this value, so
   * an id of 0, or any negative id other than MIN_VALUE, is still exported.
   */
  @Override
  default long getObjectId() {
    return Long.MIN_VALUE;
  }

  @Override
  default @NotNull String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @Nullable String getSourceText() {
    return null;
  }

  @Override
  default @NotNull List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  @Override
  default @Nullable TrigEvent getEvent() {
    return null;
  }

  @Override
  default @Nullable TrigTurn getTurn() {
    return null;
  }

  /**
   * Source text and errors are not written here. Only nine properties are written, in the fixed
   * order ObjectId, Name, NameSurrogate, Comment, Invalid, CreatedTimestamp, ModifiedTimestamp,
   * Event, Turn, and each is skipped when it equals its default. For example a trigger with id 42
   * and with its event and turn set emits ObjectId, Event and Turn, while null timestamps add no
   * entries.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    // The identity comparison against the shared NO_NAME constant skips exactly the default name.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    boolean invalid = isInvalid();
    if (invalid) consumer.accept("Invalid", PropertyConverter.export(invalid));
    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    TrigEvent event = getEvent();
    if (event != null) consumer.accept("Event", PropertyConverter.export(event));
    TrigTurn turn = getTurn();
    if (turn != null) consumer.accept("Turn", PropertyConverter.export(turn));
  }
}
