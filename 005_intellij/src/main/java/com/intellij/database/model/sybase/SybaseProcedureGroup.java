/*
 * Read-only Sybase procedure group element of kind PACKAGE that sits under a schema and holds
 * procedures as its only family. Its defaults are the NO_NAME constant as name, no surrogate flag
 * and no comment. exportProperties writes each of these only when it differs from that default, so
 * an element that keeps every default exports nothing.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseProcedureGroup extends BasicMajorObject, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    // Groups are reported with kind PACKAGE.
    return ObjectKind.PACKAGE;
  }

  @Override
  @Nullable
  SybaseSchema getSchema();

  @Override
  @Nullable
  default SybaseSchema getDbParent() {
    return getSchema();
  }

  @Override
  @Nullable
  default NamingFamily<@NotNull ? extends SybaseProcedureGroup> getParentFamily() {
    // No parent family by default; the parent is only reachable through getSchema, which may
    // return null.
    return null;
  }

  @NotNull
  PositioningFamily<@NotNull ? extends SybaseProcedure> getProcedures();

  @Override
  @NotNull
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.<Family<? extends BasicElement>>singletonList(getProcedures());
  }

  @Override
  @NotNull
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    // The children are exactly the procedures, matching the single family returned by getFamilies.
    return JBIterable.from(getProcedures());
  }

  @Override
  @NotNull
  default String getName() {
    // The default name is the NO_NAME constant itself, which the export below recognises and
    // skips.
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
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // Name is compared by identity with the NO_NAME constant, so the default name returned above
    // is not exported.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    // Boolean flags are written only when true; false is left as the implied default.
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
  }
}
