/*
 * Read-only model of a SQL Server schema: the node below a database that owns sequences, alias
 * types, table types, tables, views and routines. getFamilies and getDbChildren list those six
 * families in the same fixed order, so iteration visits every sequence before any alias type, and
 * so on through to routines. Default accessors return unset values (NO_NAME, null or false).
 * exportProperties writes a property only when it differs from that default.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Schema, immutable version
 */
@SuppressWarnings("DanglingJavadoc")
public interface MsSchema extends BasicSchema, BasicNamedElement {

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  /**
   * Nullable, and getDbParent forwards this value unchanged, null included.
   */
  @Nullable MsDatabase getDatabase();

  @Override
  default @Nullable MsDatabase getDbParent() {
    return getDatabase();
  }

  @Nullable
  @Override
  default NamingFamily<@NotNull ? extends MsSchema> getParentFamily() {
    return null;
  }

  /**
   * Sequences, alias types and table types are held in identifying families, while tables, views
   * and routines use plain naming families.
   */
  @NotNull NamingIdentifyingFamily<@NotNull ? extends MsSequence> getSequences();

  @NotNull NamingIdentifyingFamily<@NotNull ? extends MsAliasType> getAliasTypes();

  @NotNull NamingIdentifyingFamily<@NotNull ? extends MsTableType> getTableTypes();

  @NotNull NamingFamily<@NotNull ? extends MsTable> getTables();

  @NotNull NamingFamily<@NotNull ? extends MsView> getViews();

  @NotNull NamingFamily<@NotNull ? extends MsRoutine> getRoutines();

  @NotNull
  @Override
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    // Arrays.asList gives a fixed-size list. Its order matches the append order in getDbChildren.
    return Arrays.asList(getSequences(), getAliasTypes(), getTableTypes(), getTables(), getViews(), getRoutines());
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    // Starting from an empty BasicElement iterable lets the six differently typed families be
    // appended into one sequence.
    return JBIterable.<BasicElement>empty().append(getSequences()).append(getAliasTypes()).append(getTableTypes())
      .append(getTables()).append(getViews()).append(getRoutines());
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
  default @Nullable Date getIntrospectionTimestamp() {
    // Null means no introspection time is recorded, and exportProperties then skips
    // IntrospectionTimestamp.
    return null;
  }

  @Override
  default boolean isCurrent() {
    // The isCurrent and isVisible defaults are false, and export writes each flag only when it is
    // true.
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // Pairs are emitted in a fixed order: Name, NameSurrogate, Comment, IntrospectionTimestamp,
    // Current, Visible. For a schema named "dbo" that is current but not visible and has no
    // comment or timestamp, the consumer receives Name and then Current.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    Date introspectionTimestamp = getIntrospectionTimestamp();
    if (introspectionTimestamp != null) consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
    boolean current = isCurrent();
    if (current) consumer.accept("Current", PropertyConverter.export(current));
    boolean visible = isVisible();
    if (visible) consumer.accept("Visible", PropertyConverter.export(visible));
  }


}
