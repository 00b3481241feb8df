/*
 * Describes a modifiable table rule whose parent, schema and property setters are set up for
 * loading from a string map. The rule hangs under its table: getDbParent returns the table and
 * getSchema reaches through it, so a rule holds no schema link of its own. It declares no child
 * families, so getFamilies and getDbChildren both come back empty. importProperties reads eight
 * string keys, converts each present value through PropertyConverter and hands it to the matching
 * setter, leaving absent properties untouched.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.TrigEvent;
import com.intellij.database.model.properties.TrigTurn;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModRule extends PostgresRule, BasicModIdentifiedElement, BasicModNamedElement {
  @Override
  @NotNull
  PostgresModTable getTable();

  @Override
  @NotNull
  default PostgresModTable getDbParent() {
    return getTable();
  }


  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModRule> getParentFamily();

  /**
   * Derived on each call rather than stored, so the schema is always whatever the current table
   * reports.
   */
  @Override
  @NotNull
  default PostgresModSchema getSchema() {
    return getTable().getSchema();
  }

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

  void setTurn(@Nullable TrigTurn turn);

  void setEvent(@NotNull Set<TrigEvent> event);

  void setCondition(@Nullable String condition);

  void setCommands(@NotNull List<String> commands);

  /**
   * Wraps the varargs array with Arrays.asList, giving a fixed-size list backed by that array; a
   * call with no arguments passes an empty list.
   */
  default void setCommands(String... commands) {
    setCommands(Arrays.asList(commands));
  }

  /**
   * A setter runs only when its key maps to a non-null value, so a map holding just "Name" → "r1"
   * makes a single setName call and keeps object id, turn, events, condition and commands as they
   * were. Setters run in the order the keys are read.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> props) {
    String objectIdProp = props.get("ObjectId");
    String nameProp = props.get("Name");
    String nameSurrogateProp = props.get("NameSurrogate");
    String commentProp = props.get("Comment");
    String turnProp = props.get("Turn");
    String eventProp = props.get("Event");
    String conditionProp = props.get("Condition");
    String commandsProp = props.get("Commands");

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
    if (turnProp != null) {
      setTurn(PropertyConverter.importTrigTurn(turnProp));
    }
    if (eventProp != null) {
      setEvent(PropertyConverter.importSetOfTrigEvent(eventProp));
    }
    if (conditionProp != null) {
      setCondition(PropertyConverter.importString(conditionProp));
    }
    if (commandsProp != null) {
      setCommands(PropertyConverter.importListOfString(commandsProp));
    }
  }
}
