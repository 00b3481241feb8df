/*
 * Describes the editable form of a SQLite trigger, a leaf under its table that also carries source
 * text. Default methods supply the table as parent, read the schema through it, and report no
 * child families. importProperties reads name, surrogate flag, comment, turn and event from a
 * string map and calls the setter for each value present.
 */
package com.intellij.database.model.sqlite;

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

@SuppressWarnings("UnusedDeclaration")
public interface SQLiteModTrigger extends SQLiteTrigger, SQLiteModSourceAware, BasicModNamedElement {
  @Override
  @NotNull SQLiteModTable getTable();

  /**
   * The parent is the table the trigger belongs to, and getSchema below follows the same path.
   */
  @Override
  default @NotNull SQLiteModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends SQLiteModTrigger> getParentFamily();

  @Override
  default @NotNull SQLiteModSchema getSchema() {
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
  void setName(@NotNull String value);

  @Override
  void setNameSurrogate(boolean value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setSourceText(@Nullable String value);

  /**
   * The turn may be set to null, and import converts it with importTrigTurn.
   */
  void setTurn(@Nullable TrigTurn value);

  /**
   * Events form a Set of TrigEvent, filled on import by importSetOfTrigEvent from one string.
   */
  void setEvent(@NotNull Set<TrigEvent> value);

  @Override
  default void importProperties(@NotNull Map<String, String> map) {
    // Only these five keys are read; a missing or null-valued key skips its setter, so an existing
    // value is kept.
    String name = map.get("Name");
    String nameSurrogate = map.get("NameSurrogate");
    String comment = map.get("Comment");
    String turn = map.get("Turn");
    String event = map.get("Event");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (turn != null) setTurn(PropertyConverter.importTrigTurn(turn));
    if (event != null) setEvent(PropertyConverter.importSetOfTrigEvent(event));
  }
}
