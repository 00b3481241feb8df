/*
 * A writable Postgres routine in a schema whose children are its arguments. The defaults expose
 * the argument family as the only family and as the only source of tree children. Both are built
 * from getArguments each time they are called. importProperties sets the object id, name, naming
 * flag, comment, invalid flag and language name from a string map. Source text and errors are not
 * read by it.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModRoutine extends PostgresRoutine, BasicModRoutine, PostgresModSourceAware, BasicModNamedElement {
  @Override
  @NotNull PostgresModSchema getSchema();
  @Override
  @NotNull default PostgresModSchema getDbParent() {
    PostgresModSchema returnValue = getSchema();
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModRoutine", "getDbParent"));
    }
    return returnValue;
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresModRoutine> getParentFamily();
  @Override
  @NotNull ModPositioningNamingFamily<? extends PostgresModArgument> getArguments();
  @Override
  @NotNull default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> returnValue = Collections.<ModFamily<? extends BasicModElement>>singletonList(getArguments());
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModRoutine", "getFamilies"));
    }
    return returnValue;
  }

  @Override
  @NotNull default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> returnValue = JBIterable.from(getArguments());
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModRoutine", "getDbChildren"));
    }
    return returnValue;
  }


  @Override
  void setObjectId(long value);
  @Override
  void setName(@NotNull String value);
  @Override
  void setNameSurrogate(boolean value);
  @Override
  void setComment(@Nullable String value);
  @Override
  void setSourceText(@Nullable String value);
  @Override
  void setErrors(@NotNull List<SourceError> value);
  @Override
  default void setErrors(SourceError... value) {
      setErrors(Arrays.asList(value));
  }
  @Override
  void setInvalid(boolean value);
  void setLanguageName(@Nullable String value);

  @Override
  default void importProperties(@NotNull Map<String, String> props) {
    String objectId = props.get("ObjectId");
    String name = props.get("Name");
    String nameSurrogate = props.get("NameSurrogate");
    String comment = props.get("Comment");
    String invalid = props.get("Invalid");
    String languageName = props.get("LanguageName");
    if (objectId != null) {
      setObjectId(com.intellij.database.model.properties.PropertyConverter.importLong(objectId));
    }
    if (name != null) {
      setName(com.intellij.database.model.properties.PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(com.intellij.database.model.properties.PropertyConverter.importBoolean(nameSurrogate));
    }
    if (comment != null) {
      setComment(com.intellij.database.model.properties.PropertyConverter.importString(comment));
    }
    if (invalid != null) {
      setInvalid(com.intellij.database.model.properties.PropertyConverter.importBoolean(invalid));
    }
    if (languageName != null) {
      setLanguageName(com.intellij.database.model.properties.PropertyConverter.importString(languageName));
    }
  }
}
