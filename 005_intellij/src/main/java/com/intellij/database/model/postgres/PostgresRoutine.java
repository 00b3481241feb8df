/*
 * Read-only description of a Postgres routine under a possibly null schema, whose arguments are
 * its single child family. Getters for id, name, comment, source text, errors, validity and
 * language default to "not set" values. exportProperties writes ObjectId, Name, NameSurrogate,
 * Comment, Invalid and LanguageName only when they differ from those defaults. Source text and
 * errors are not written by this method.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresRoutine extends BasicRoutine, BasicOverloadable, PostgresSourceAware, BasicNamedElement {

  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Nullable
  PostgresSchema getSchema();

  @Override
  @Nullable
  default PostgresSchema getDbParent() {
    // The tree parent is the schema and may be null.
    return getSchema();
  }

  @Override
  @Nullable
  default NamingIdentifyingFamily<@NotNull ? extends PostgresRoutine> getParentFamily() {
    // By default no family is reported as holding this routine.
    return null;
  }

  @Override
  @NotNull
  PositioningNamingFamily<@NotNull ? extends PostgresArgument> getArguments();

  @Override
  @NotNull
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    // The arguments form the only family, and getDbChildren iterates that same family, so the two
    // views stay consistent.
    return Collections.singletonList(getArguments());
  }

  @Override
  @NotNull
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  @Override
  default long getObjectId() {
    // Long.MIN_VALUE means "no id" and is skipped on export.
    return Long.MIN_VALUE;
  }

  @NotNull
  @Override
  default String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Nullable
  @Override
  default String getSourceText() {
    // By default there is no source text, no errors and the routine is valid.
    return null;
  }

  @NotNull
  @Override
  default List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  @Nullable
  default String getLanguageName() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Only a real id is exported; the default Long.MIN_VALUE writes nothing.
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    // NO_NAME is matched by identity, so only that instance is treated as unnamed.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    boolean invalid = isInvalid();
    // Invalid is written only when true, so a valid routine emits no "Invalid" entry.
    if (invalid) consumer.accept("Invalid", PropertyConverter.export(invalid));
    String languageName = getLanguageName();
    // The language is written only when it is set, that is, non-null.
    if (languageName != null) consumer.accept("LanguageName", PropertyConverter.export(languageName));
  }
}
