/*
 * Read-only Sybase schema element that sits under a database and groups four families: tables,
 * views, functions and procedure groups. By default it has the NO_NAME constant as name, no
 * comment, no introspection timestamp, and is neither current nor visible. exportProperties writes
 * each property only when it differs from these defaults. An unchanged default schema therefore
 * exports no entries.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseSchema extends BasicSchema, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  @Nullable
  SybaseDatabase getDatabase();

  @Override
  @Nullable
  default SybaseDatabase getDbParent() {
    // The database is the parent and may be null.
    return getDatabase();
  }

  @Override
  @Nullable
  default NamingFamily<@NotNull ? extends SybaseSchema> getParentFamily() {
    // No parent family by default.
    return null;
  }

  @NotNull
  NamingFamily<@NotNull ? extends SybaseTable> getTables();

  @NotNull
  NamingFamily<@NotNull ? extends SybaseView> getViews();

  @NotNull
  NamingFamily<@NotNull ? extends SybaseFunction> getFunctions();

  @NotNull
  NamingFamily<@NotNull ? extends SybaseProcedureGroup> getProcedureGroups();

  @Override
  @NotNull
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    // The fixed family order is tables, views, functions, procedure groups; getDbChildren walks
    // the same order.
    return Arrays.<Family<? extends BasicElement>>asList(getTables(), getViews(), getFunctions(), getProcedureGroups());
  }

  @Override
  @NotNull
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    // Appending each family to an empty iterable yields all tables, then all views, then all
    // functions, then all procedure groups.
    return JBIterable.
      <BasicElement>empty().append(getTables()).append(getViews()).append(getFunctions()).append(getProcedureGroups());
  }

  @Override
  @NotNull
  default String getName() {
    // Returns the NO_NAME constant; the export skips it by an identity check.
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @Nullable
  default Date getIntrospectionTimestamp() {
    // With no timestamp by default, IntrospectionTimestamp is not exported.
    return null;
  }

  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The identity comparison against NO_NAME skips the default name.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    // Flags are written only when true, so NameSurrogate, Current and Visible are absent from the
    // export unless they are set.
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    Date introspectionTimestamp = getIntrospectionTimestamp();
    // The Date is converted by PropertyConverter only when it is present.
    if (introspectionTimestamp != null) consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
    boolean current = isCurrent();
    if (current) consumer.accept("Current", PropertyConverter.export(current));
    boolean visible = isVisible();
    if (visible) consumer.accept("Visible", PropertyConverter.export(visible));
  }
}
