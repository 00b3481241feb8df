/*
 * Describes a modifiable table trigger that, like a rule, hangs under its table, reaches its
 * schema through it and has no child families of its own. Beyond the shared name and comment
 * setters, it takes a turn, an event set, a condition, the called routine's name and arguments,
 * and two deferral flags. importProperties reads eleven string keys and passes each present value,
 * converted through PropertyConverter, to the matching setter.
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

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModTrigger extends PostgresTrigger, BasicModIdentifiedElement, BasicModNamedElement {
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
  ModNamingIdentifyingFamily<? extends PostgresModTrigger> getParentFamily();

  /**
   * Computed from getTable on each call, so the schema is always whatever the owning table
   * reports.
   */
  @Override
  @NotNull
  default PostgresModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * Empty, immutable family list, consistent with the empty getDbChildren below.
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

  void setTurn(@Nullable TrigTurn turn);

  void setEvent(@NotNull Set<TrigEvent> event);

  void setCondition(@Nullable String condition);

  /**
   * The routine name and its arguments are separate nullable strings; the import fills them from
   * the CallRoutineName and CallArguments keys independently.
   */
  void setCallRoutineName(@Nullable String name);

  void setCallArguments(@Nullable String arguments);

  void setDeferrable(boolean isDeferrable);

  void setInitiallyDeferred(boolean isInitiallyDeferred);

  /**
   * Setters run in a fixed order: object id, name, surrogate flag, comment, turn, event,
   * condition, routine name, arguments, deferrable, initially deferred. A missing or null-valued
   * key is skipped, so a map with only "Deferrable" updates that flag and leaves InitiallyDeferred
   * as it was. The two flags are set independently, with no check that they agree.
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
    String callRoutineNameProp = props.get("CallRoutineName");
    String callArgumentsProp = props.get("CallArguments");
    String isDeferrableProp = props.get("Deferrable");
    String isInitiallyDeferredProp = props.get("InitiallyDeferred");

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
    if (callRoutineNameProp != null) {
      setCallRoutineName(PropertyConverter.importString(callRoutineNameProp));
    }
    if (callArgumentsProp != null) {
      setCallArguments(PropertyConverter.importString(callArgumentsProp));
    }
    if (isDeferrableProp != null) {
      setDeferrable(PropertyConverter.importBoolean(isDeferrableProp));
    }
    if (isInitiallyDeferredProp != null) {
      setInitiallyDeferred(PropertyConverter.importBoolean(isInitiallyDeferredProp));
    }
  }
}
