/*
 * Mutable model element for an HSQLDB trigger attached to a table. It reaches the table for both
 * its parent and its schema, and it exposes no children. It adds setters for a nullable TrigTurn
 * and a set of TrigEvent values. importProperties converts the name, surrogate flag, comment, Turn
 * and Event entries of a string map into those setters, applying each only when its key exists.
 */
package com.intellij.database.model.hsql;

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

@SuppressWarnings("DuplicatedCode")
public interface HsqlModTrigger extends HsqlTrigger, HsqlModSourceAware, BasicModNamedElement {
  @NotNull
  @Override
  HsqlModTable getTable();

  /**
   * The parent is the table the trigger is attached to.
   */
  @Override
  default @NotNull HsqlModTable getDbParent() {
    @NotNull HsqlModTable res = getTable();
    return res;
  }

  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModTrigger> getParentFamily();

  /**
   * The schema is read through the table, so a trigger has no independent schema link.
   */
  @Override
  default @NotNull HsqlModSchema getSchema() {
    @NotNull HsqlModSchema res = getTable().getSchema();
    return res;
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<ModFamily<BasicModElement>> res = Collections.emptyList();
    return res;
  }

  /**
   * Triggers contain no nested model elements.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<BasicModElement> res = JBIterable.empty();
    return res;
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSourceText(@Nullable String sourceText);

  void setTurn(@Nullable TrigTurn turn);

  void setEvent(@NotNull Set<TrigEvent> event);

  /**
   * The Event entry is converted as a whole set by importSetOfTrigEvent and passed in a single
   * setEvent call. A missing key leaves every field unchanged.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String turn = properties.get("Turn");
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
