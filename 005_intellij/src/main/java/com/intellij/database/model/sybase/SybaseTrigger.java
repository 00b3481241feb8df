/*
 * Describes a Sybase trigger as a leaf element attached to a table. The table is both its tree
 * parent and its major object, and the schema is reached through that table. Defaults supply a
 * placeholder name, null comment and source text, a null TrigTurn and an empty event set.
 * exportProperties writes Name, NameSurrogate, Comment, Turn and Event when they differ from those
 * defaults; source text is not among the exported values.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.TrigEvent;
import com.intellij.database.model.properties.TrigTurn;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseTrigger extends BasicTrigger, 
                                       SybaseSourceAware, 
                                       BasicNamedElement, 
                                       BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  /**
   * getDbParent, getMajorObject and getSchema all derive from this, so a trigger without a table
   * leaves all three null.
   */
  @Override
  @Nullable
  SybaseTable getTable();

  @Override
  default @Nullable SybaseTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable SybaseTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingFamily<? extends @NotNull SybaseTrigger> getParentFamily() {
    return null;
  }

  /**
   * Null when there is no table, otherwise the table's schema, which can itself be null.
   */
  default @Nullable SybaseSchema getSchema() {
    SybaseTable o = getTable();
    return o == null ? null : o.getSchema();
  }

  @Override
  default @NotNull List<? extends @NotNull Family<? extends @NotNull BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends @NotNull BasicElement> getDbChildren() {
    return JBIterable.empty();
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

  /**
   * Not written by exportProperties, so source text never reaches the consumer through this
   * method.
   */
  @Override
  default @Nullable String getSourceText() {
    return null;
  }

  /**
   * Null is the placeholder; Turn is exported only when an implementation returns a non-null
   * value.
   */
  default @Nullable TrigTurn getTurn() {
    return null;
  }

  /**
   * The default is an immutable empty set, so callers must not add to it; Event is exported only
   * when the set is non-empty.
   */
  default @NotNull Set<TrigEvent> getEvent() {
    return Collections.emptySet();
  }

  /**
   * Emits Name, NameSurrogate, Comment, Turn and Event in that order, each only when it differs
   * from its default.
   */
  @Override
  default void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    TrigTurn turn = getTurn();
    if (turn != null) consumer.accept("Turn", PropertyConverter.export(turn));
    Set<TrigEvent> event = getEvent();
    // The whole set goes through exportSetOfTrigEvent in a single accept call, so several events
    // become one Event entry rather than one entry each.
    if (!event.isEmpty()) consumer.accept("Event", PropertyConverter.exportSetOfTrigEvent(event));
  }
}
