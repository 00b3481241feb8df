/*
 * Mutable Sybase trigger model element that sits under a table and loads its state from a string
 * map. Its database parent and its schema both come from the owning table, and it has no child
 * families. importProperties looks up each known key, converts the raw string through
 * PropertyConverter and passes the result to the matching setter. A setter is called only when its
 * key is present, so absent keys leave current values as they are.
 */
package com.intellij.database.model.sybase;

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

public interface SybaseModTrigger extends SybaseTrigger, SybaseModSourceAware, BasicModNamedElement {
  @Override
  @NotNull
  SybaseModTable getTable();

  @Override
  @NotNull
  default SybaseModTable getDbParent() {
    // The owning table is the parent, so the parent chain runs trigger, table, schema.
    return getTable();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends SybaseModTrigger> getParentFamily();

  @Override
  @NotNull
  default SybaseModSchema getSchema() {
    // The trigger holds no schema of its own; each call reads it from the owning table.
    return getTable().getSchema();
  }

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A trigger holds no nested objects, so both its family list and its child iteration are
    // empty.
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean surrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSourceText(@Nullable String sourceText);

  void setTurn(@Nullable TrigTurn turn);

  void setEvent(@NotNull Set<TrigEvent> event);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");

    String turn = properties.get("Turn");
    String event = properties.get("Event");

    // Keys are applied one by one and only if present; for example, a map with just a Turn entry
    // changes the turn and leaves name, comment and events untouched.
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));

    if (turn != null) setTurn(PropertyConverter.importTrigTurn(turn));
    // The single Event string is converted into a set of TrigEvent values.
    if (event != null) setEvent(PropertyConverter.importSetOfTrigEvent(event));
  }
}
