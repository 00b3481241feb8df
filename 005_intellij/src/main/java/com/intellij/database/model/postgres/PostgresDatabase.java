/*
 * Describes a PostgreSQL database as a named element under the model root whose only child family
 * is its schemas. Unlike the leaf elements, it reports that family from getFamilies and walks the
 * family's members as its database children. exportProperties covers only its own name, comment
 * and flags and leaves the schemas out.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresDatabase extends BasicDatabase, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }

  @Override
  default @Nullable PostgresRoot getDbParent() {
    return getRoot();
  }

  @Nullable PostgresRoot getRoot();

  @Override
  default @Nullable NamingFamily<@NotNull ? extends PostgresDatabase> getParentFamily() {
    return null;
  }

  /**
   * Must not be null, because getFamilies wraps it in a one-element list and getDbChildren
   * iterates it, so both depend on this family.
   */
  @Override
  @NotNull NamingIdentifyingFamily<@NotNull ? extends PostgresSchema> getSchemas();

  @Override
  default @NotNull List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }

  /**
   * Children are the members of the schemas family itself, so a schema added to getSchemas also
   * appears here.
   */
  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.from(getSchemas());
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
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  /**
   * isCurrent and isVisible default to false and are exported only when true. For example a
   * current, visible database with a comment and the default name emits Comment, Current and
   * Visible.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    boolean current = isCurrent();
    if (current) consumer.accept("Current", PropertyConverter.export(current));
    boolean visible = isVisible();
    if (visible) consumer.accept("Visible", PropertyConverter.export(visible));
  }
}
