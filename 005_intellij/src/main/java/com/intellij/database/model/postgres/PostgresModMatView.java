/*
 * A Postgres materialized view that can be changed. It lives in a schema and owns two child
 * families, columns and triggers. The family and children defaults build on the abstract
 * getColumns and getTriggers, so each call reflects whatever those getters return at that moment.
 * importProperties covers the object id, name, naming flag, comment, system flag and invalid flag.
 * Source text and errors are not among the keys it reads.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModMatView extends PostgresMatView, PostgresModLikeTable, PostgresModSourceAware {
  @Override
  @NotNull PostgresModSchema getSchema();
  @Override
  @NotNull default PostgresModSchema getDbParent() {
    PostgresModSchema returnValue = getSchema();
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModMatView", "getDbParent"));
    }
    return returnValue;
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresModMatView> getParentFamily();
  @Override
  @NotNull ModPositioningNamingFamily<? extends PostgresModMatViewColumn> getColumns();
  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresModTrigger> getTriggers();
  @Override
  @NotNull default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> returnValue = Arrays.asList(getColumns(), getTriggers());
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModMatView", "getFamilies"));
    }
    return returnValue;
  }

  @Override
  @NotNull default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> returnValue = JBIterable.<BasicModElement>empty().append(getColumns()).append(getTriggers());
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModMatView", "getDbChildren"));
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
  void setSystem(boolean value);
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

  @Override
  default void importProperties(@NotNull Map<String, String> props) {
    String objectId = props.get("ObjectId");
    String name = props.get("Name");
    String nameSurrogate = props.get("NameSurrogate");
    String comment = props.get("Comment");
    String system = props.get("System");
    String invalid = props.get("Invalid");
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
    if (system != null) {
      setSystem(com.intellij.database.model.properties.PropertyConverter.importBoolean(system));
    }
    if (invalid != null) {
      setInvalid(com.intellij.database.model.properties.PropertyConverter.importBoolean(invalid));
    }
  }
}
