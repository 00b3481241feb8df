/*
 * Defines the writable model of a routine nested inside an Oracle module, with setters for name,
 * comment, routine kind and the deterministic flag. The module returned by getModule() is its tree
 * parent, and its arguments form its one child family. As a result, getFamilies and getDbChildren
 * both expose the same argument collection. importProperties fills the routine from a string map
 * through PropertyConverter.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModElement;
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
 * @see OraInnerRoutine
 */
public interface OraModInnerRoutine extends OraInnerRoutine, OraModRoutine {

  @NotNull
  @Override
  OraModModule getModule();
  /**
   * The module is the parent in the model tree. A null from getModule() ends in
   * IllegalStateException instead of being returned.
   */
  @Override
  default @NotNull OraModModule getDbParent() {
    @NotNull OraModModule _result = getModule();
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModInnerRoutine", "getDbParent"));
    }
    return _result;
  }

  @Override
  @NotNull ModNamingFamily<? extends OraModInnerRoutine> getParentFamily();

  @Override
  @NotNull ModPositioningNamingFamily<? extends OraModArgument> getArguments();

  @SuppressWarnings("unchecked")
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The only family is the argument family, held in an immutable one-element list. A routine
    // with no arguments still yields this one family.
    @Nullable List<? extends ModFamily<? extends BasicModElement>> _result = Collections.singletonList(getArguments());
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModInnerRoutine", "getFamilies"));
    }
    return _result;
  }

  @SuppressWarnings("unchecked")
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // Iterates the arguments of the same family that getFamilies returns, so the child walk and
    // the family list cover the same elements.
    @Nullable JBIterable<? extends BasicModElement> _result = (JBIterable<? extends BasicModElement>)JBIterable.from(getArguments());
    if (_result == null) {
      throw new IllegalStateException(String
        .format("@NotNull method %s.%s must not return null", "com/intellij/database/model/oracle/OraModInnerRoutine", "getDbChildren"));
    }
    return _result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  void setName(@NotNull String value);

  /**
   * {@inheritDoc}
   */
  @Override
  void setNameSurrogate(boolean value);

  /**
   * {@inheritDoc}
   */
  @Override
  void setComment(@Nullable String value);

  /**
   * {@inheritDoc}
   */
  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind value);

  /**
   * @param value flag
   */
  void setDeterministic(boolean value);

  /**
   * Reads five keys, and ObjectId is not among them. Each present entry is converted and set,
   * while missing or null-valued ones leave the value unchanged. A null map throws
   * IllegalArgumentException.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String
        .format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/oracle/OraModInnerRoutine", "importProperties"));
    }
    String rawName = properties.get("Name");
    String rawNameSurrogate = properties.get("NameSurrogate");
    String rawComment = properties.get("Comment");
    String rawRoutineKind = properties.get("RoutineKind");
    String rawDeterministic = properties.get("Deterministic");
    if (rawName != null) setName(PropertyConverter.importString(rawName));
    if (rawNameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(rawNameSurrogate));
    if (rawComment != null) setComment(PropertyConverter.importString(rawComment));
    // The RoutineKind text is turned into a DasRoutine.Kind by importDasRoutineKind before
    // setRoutineKind receives it.
    if (rawRoutineKind != null) setRoutineKind(PropertyConverter.importDasRoutineKind(rawRoutineKind));
    if (rawDeterministic != null) setDeterministic(PropertyConverter.importBoolean(rawDeterministic));
  }
}
