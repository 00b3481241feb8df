/*
 * Models an Oracle routine nested inside a module, which getModule supplies. The module serves as
 * both the tree parent and the major object. The routine's arguments are its only family and its
 * only children. exportProperties emits the name, surrogate flag, comment, routine kind and
 * determinism, each only when it differs from its default.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraInnerRoutine extends OraRoutine, BasicMinorObject {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Nullable
  OraModule getModule();

  @Nullable
  @Override
  default OraModule getDbParent() {
    // With no module the routine has no parent and no major object.
    return getModule();
  }

  @Nullable
  @Override
  default OraModule getMajorObject() {
    return getModule();
  }

  @Nullable
  @Override
  default NamingFamily<@NotNull ? extends OraInnerRoutine> getParentFamily() {
    return null;
  }

  @NotNull
  @Override
  PositioningNamingFamily<@NotNull ? extends OraArgument> getArguments();

  @NotNull
  @Override
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    // The arguments are the single family, so getFamilies and getDbChildren expose the same
    // argument elements.
    return Collections.singletonList(getArguments());
  }

  @NotNull
  @Override
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.from(getArguments());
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

  @NotNull
  @Override
  default DasRoutine.Kind getRoutineKind() {
    // NONE is the unset kind, and exportProperties skips it.
    return DasRoutine.Kind.NONE;
  }

  @Override
  default boolean isDeterministic() {
    // Deterministic defaults to false, so "Deterministic" appears only when an override returns
    // true.
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      // Only these five properties are exported here, with no object id or timestamps.
      String t = getName();
      if (t != null && t != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(t));
    }
    {
      boolean t = isNameSurrogate();
      if (t) consumer.accept("NameSurrogate", PropertyConverter.export(t));
    }
    {
      String t = getComment();
      if (t != null) consumer.accept("Comment", PropertyConverter.export(t));
    }
    {
      DasRoutine.Kind t = getRoutineKind();
      // A routine kind of NONE, or null from an override, produces no "RoutineKind" entry.
      if (t != null && t != DasRoutine.Kind.NONE) consumer.accept("RoutineKind", PropertyConverter.export(t));
    }
    {
      boolean t = isDeterministic();
      if (t) consumer.accept("Deterministic", PropertyConverter.export(t));
    }
  }
}
