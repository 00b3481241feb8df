/*
 * Mutable trigger of the generic model, attached to a GenericModTable, reporting that table's
 * schema and having no child elements. Besides name, surrogate flag, comment and source text, it
 * carries a nullable TrigTurn value and a set of TrigEvent values. importProperties reads Name,
 * NameSurrogate, Comment, Turn and Event from a string map. It applies each present value through
 * PropertyConverter; source text is not among the imported keys.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.TrigEvent;
import com.intellij.database.model.properties.TrigTurn;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericModTrigger extends GenericTrigger, GenericModSourceAware, BasicModNamedElement {
  @Override
  @NotNull
  GenericModTable getTable();

  @Override
  default @NotNull GenericModTable getDbParent() {
    // The parent is the table the trigger belongs to.
    return getTable();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends GenericModTrigger> getParentFamily();

  @Override
  default @NotNull GenericModSchema getSchema() {
    // The schema is resolved through the table on each call, not stored on the trigger.
    return getTable().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSourceText(@Nullable String sourceText);

  /**
   * Turn may be set to null, while setEvent takes a non-null set.
   */
  void setTurn(@Nullable TrigTurn turn);

  void setEvent(@NotNull Set<TrigEvent> event);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String turn = properties.get("Turn");
    // Absent keys keep their current values. The Event text becomes a set of TrigEvent values
    // through importSetOfTrigEvent, and the Turn text becomes a single TrigTurn.
    String event = properties.get("Event");
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (turn != null) {
      setTurn(PropertyConverter.importTrigTurn(turn));
    }
    if (event != null) {
      setEvent(PropertyConverter.importSetOfTrigEvent(event));
    }
  }
}
