/*
 * Read-only Sybase procedure element of kind ROUTINE that belongs to a procedure group. It may
 * have no group, in which case its parent, its major object and its schema are all null. Its only
 * children are its arguments. By default it reports position 0 and no source text.
 * exportProperties writes Position only when that value is not zero.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseProcedure extends BasicRoutine, BasicMinorObject, SybaseSourceAware, BasicArrangedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Nullable
  SybaseProcedureGroup getProcedureGroup();

  @Override
  @Nullable
  default SybaseProcedureGroup getDbParent() {
    // The procedure group serves both as database parent and as major object, so both are null
    // when the procedure has no group.
    return getProcedureGroup();
  }

  @Override
  @Nullable
  default SybaseProcedureGroup getMajorObject() {
    return getProcedureGroup();
  }

  @Override
  @Nullable
  default PositioningFamily<@NotNull ? extends SybaseProcedure> getParentFamily() {
    // No parent family is exposed by default.
    return null;
  }

  @Nullable
  default SybaseSchema getSchema() {
    SybaseProcedureGroup procedureGroup = getProcedureGroup();
    // The schema is resolved through the group and is null when there is no group.
    return procedureGroup == null ? null : procedureGroup.getSchema();
  }

  @Override
  @NotNull
  PositioningNamingFamily<@NotNull ? extends SybaseArgument> getArguments();

  @Override
  @NotNull
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    // Arguments form the single family, and getDbChildren iterates the same arguments.
    return Collections.<Family<? extends BasicElement>>singletonList(getArguments());
  }

  @Override
  @NotNull
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  @Override
  default short getPosition() {
    // The default position is 0, which exportProperties treats as nothing to write.
    return 0;
  }

  @Override
  @Nullable
  default String getSourceText() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();

    // Position is written only when it is not zero, so with the default position the export is
    // empty.
    if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
  }
}
