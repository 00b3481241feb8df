/*
 * Read-only model of a SQL Server routine (function or stored procedure) whose parent is a schema
 * and whose children are its positional arguments. Most accessors have defaults that stand for "no
 * value": NO_NAME, false or null. exportProperties turns the current state into name/value pairs,
 * writing only values that differ from these defaults. A routine with no comment and a false
 * surrogate flag therefore emits at most a Name entry.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Routine, immutable version: functions, stored procedures
 */
@SuppressWarnings("DanglingJavadoc")
public interface MsRoutine extends BasicRoutine, BasicMajorObject,
  MsSourceAware,
  BasicNamedElement {

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  @Nullable MsSchema getSchema();

  @Override
  default @Nullable MsSchema getDbParent() {
    // Parent in the element tree is the schema, which may be null since getSchema is nullable.
    return getSchema();
  }

  @Nullable
  @Override
  default NamingFamily<@NotNull ? extends MsRoutine> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<@NotNull ? extends MsArgument> getArguments();

  @NotNull
  @Override
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    // The argument family is the only family, and getDbChildren walks those same arguments, so the
    // two stay consistent.
    return Collections.singletonList(getArguments());
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.from(getArguments());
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
  default @Nullable String getSourceText() {
    // Returns the same null as the MsSourceAware default. Source text is not among the values
    // exportProperties writes.
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // NO_NAME is what getName returns by default, so a routine left unnamed exports no Name pair.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    // Booleans are written only when true, and false is omitted as the implied default. Comment is
    // written only when non-null.
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
  }


}
