/*
 * Describes a Sybase view in the model: a schema-level element like a table, but with only two
 * child families, its columns and its triggers, plus source text. Default methods give placeholder
 * values, and exportProperties emits Name, NameSurrogate, Comment and System only when they differ
 * from those placeholders.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicView;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseView extends SybaseLikeTable, BasicView, SybaseSourceAware {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  @Override
  @Nullable
  SybaseSchema getSchema();

  /**
   * The schema is the tree parent, so a view with a null schema reports no parent.
   */
  @Override
  default @Nullable SybaseSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingFamily<? extends @NotNull SybaseView> getParentFamily() {
    return null;
  }

  /**
   * Columns are SybaseViewColumn elements, a separate type from table columns, whose parent is
   * this view.
   */
  @Override
  @NotNull PositioningNamingFamily<? extends @NotNull SybaseViewColumn> getColumns();

  @NotNull NamingFamily<? extends @NotNull SybaseTrigger> getTriggers();

  /**
   * A fixed-size list of two families, columns then triggers, matching the order of getDbChildren.
   */
  @Override
  default @NotNull List<? extends @NotNull Family<? extends @NotNull BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getTriggers());
  }

  /**
   * Typing the empty start as BasicElement lets both families join one chain: all columns first,
   * then all triggers.
   */
  @Override
  default @NotNull JBIterable<? extends @NotNull BasicElement> getDbChildren() {
    return JBIterable.<BasicElement>empty().append(getColumns()).append(getTriggers());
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
  default boolean isSystem() {
    return false;
  }

  /**
   * Not among the values exportProperties writes, so source text is never exported here.
   */
  @Override
  default @Nullable String getSourceText() {
    return null;
  }

  /**
   * Name is skipped when it is the NO_NAME instance by identity; the two booleans are written only
   * when true; Comment only when non-null.
   */
  @Override
  default void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    boolean system = isSystem();
    if (system) consumer.accept("System", PropertyConverter.export(system));
  }
}
