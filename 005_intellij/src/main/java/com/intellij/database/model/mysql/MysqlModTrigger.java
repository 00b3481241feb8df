/*
 * Defines the editable form of a MySQL trigger on a table. It adds setters for a nullable turn, a
 * required set of trigger events, and optional names of triggers it precedes or follows. Default
 * methods derive the parent and schema from getTable and report no child families or children.
 * importProperties converts a string property map into setter calls, with dedicated converters for
 * the turn and the event set.
 */
package com.intellij.database.model.mysql;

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

/**
 * Represents trigger on a MySQL table. For more information see {@link MysqlTrigger}.
 *
 * Modifiable version of {@link MysqlTrigger}.
 *
 * To obtain {@code MysqlModTrigger} instance use methods from {@link MysqlModTable}.
 */
public interface MysqlModTrigger extends MysqlTrigger, MysqlModSourceAware, BasicModNamedElement {
  @Override
  @NotNull
  MysqlModTable getTable();

  /**
   * The owning table is the trigger's parent in the model tree. A null from getTable is reported
   * as an IllegalStateException rather than returned.
   */
  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default MysqlModTable getDbParent() {
    @NotNull MysqlModTable table = getTable();
    if (table == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModTrigger", "getDbParent"));
    }
    return table;
  }

  @Override
  @SuppressWarnings("NullableProblems")
  @NotNull ModNamingFamily<? extends MysqlModTrigger> getParentFamily();

  /**
   * The trigger stores no schema link of its own; it asks its table, so both report the same
   * schema.
   */
  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default MysqlModSchema getSchema() {
    @NotNull MysqlModSchema schema = getTable().getSchema();
    if (schema == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModTrigger", "getSchema"));
    }
    return schema;
  }

  /**
   * A trigger owns no nested elements. Both this family list and the iterable from getDbChildren
   * are always empty.
   */
  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
    if (list == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModTrigger", "getFamilies"));
    }
    return list;
  }

  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
    if (iterable == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModTrigger", "getDbChildren"));
    }
    return iterable;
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
   * Accepts null, so a trigger may have no turn set.
   */
  void setTurn(@Nullable TrigTurn turn);

  /**
   * The event set itself must not be null.
   */
  void setEvent(@NotNull Set<TrigEvent> event);

  /**
   * Either ordering name may be null independently, so a trigger may name a trigger it precedes,
   * one it follows, both or neither.
   */
  void setPrecedesTriggerName(@Nullable String precedesTriggerName);

  void setFollowsTriggerName(@Nullable String followsTriggerName);

  /**
   * Throws IllegalArgumentException for a null map. Seven keys are read, and each present value is
   * applied in the order Name, NameSurrogate, Comment, Turn, Event, PrecedesTriggerName,
   * FollowsTriggerName. Turn is converted with importTrigTurn and Event with importSetOfTrigEvent.
   * SourceText is not read here, so source text is set only through setSourceText. Absent keys
   * leave the current values in place.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
          "properties", "com/intellij/database/model/mysql/MysqlModTrigger", "importProperties"
      ));
    }
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String turn = properties.get("Turn");
    String event = properties.get("Event");
    String precedesTriggerName = properties.get("PrecedesTriggerName");
    String followsTriggerName = properties.get("FollowsTriggerName");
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
    if (precedesTriggerName != null) {
      setPrecedesTriggerName(PropertyConverter.importString(precedesTriggerName));
    }
    if (followsTriggerName != null) {
      setFollowsTriggerName(PropertyConverter.importString(followsTriggerName));
    }
  }
}
