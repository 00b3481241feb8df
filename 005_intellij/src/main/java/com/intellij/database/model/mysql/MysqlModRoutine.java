/*
 * Defines the editable form of a MySQL routine, which belongs to a schema and owns an ordered
 * family of arguments. Default methods expose the schema as the parent. They expose the argument
 * family as both the single child family and the source of child elements, so the two views stay
 * consistent. importProperties maps a string property map onto the name, comment and routine-kind
 * setters.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Modifiable version of {@link MysqlRoutine}.
 *
 * To obtain {@code MysqlModRoutine} instance use methods from {@link MysqlModSchema}.
 */
public interface MysqlModRoutine
  extends MysqlRoutine, BasicModRoutine, MysqlModSourceAware, BasicModNamedElement {
  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  MysqlModSchema getSchema();

  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default MysqlModSchema getDbParent() {
    @NotNull MysqlModSchema schema = getSchema();
    if (schema == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModRoutine", "getDbParent"));
    }
    return schema;
  }

  @Override
  @SuppressWarnings("NullableProblems")
  @NotNull
  ModNamingFamily<? extends MysqlModRoutine> getParentFamily();

  @Override
  @SuppressWarnings("NullableProblems")
  @NotNull
  ModPositioningNamingFamily<? extends MysqlModArgument> getArguments();

  /**
   * The only child family is the argument family. The result is an immutable one-element list
   * whose entry is whatever getArguments returns at the time of the call.
   */
  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Collections.singletonList(getArguments());
    if (list == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModRoutine", "getFamilies"));
    }
    return list;
  }

  /**
   * Iterates the same argument family that getFamilies lists, so the children are exactly the
   * routine's arguments.
   */
  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<? extends MysqlModArgument> iterable = JBIterable.from(getArguments());
    if (iterable == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModRoutine", "getDbChildren"));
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
   * The routine kind must not be null, unlike the nullable comment and source text.
   */
  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind routineKind);

  /**
   * Rejects a null map with IllegalArgumentException. The method reads Name, NameSurrogate,
   * Comment and RoutineKind, then applies the present ones in that order. RoutineKind is converted
   * through importDasRoutineKind. SourceText is not among the keys read here, so source text
   * changes only through setSourceText. Missing keys leave current values in place.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
          "properties", "com/intellij/database/model/mysql/MysqlModRoutine", "importProperties"
      ));
    }
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String routineKind = properties.get("RoutineKind");
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (routineKind != null) {
      setRoutineKind(PropertyConverter.importDasRoutineKind(routineKind));
    }
  }
}
