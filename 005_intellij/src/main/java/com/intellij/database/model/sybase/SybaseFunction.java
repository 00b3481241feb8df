/*
 * Models a Sybase function as a routine whose parent is its schema and whose only child family is
 * its argument list. getArguments is the single source for both getFamilies and getDbChildren, so
 * a tree walk reaches each argument through it. exportProperties writes Name, NameSurrogate and
 * Comment only when they differ from the defaults given here; the source text is not exported.
 */
package com.intellij.database.model.sybase;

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

public interface SybaseFunction extends BasicRoutine, BasicMajorObject, SybaseSourceAware, BasicNamedElement {

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  /**
   * Abstract; getDbParent simply forwards it, so a null schema leaves the function without a
   * parent.
   */
  @Override
  @Nullable SybaseSchema getSchema();

  @Override
  default @Nullable SybaseSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingFamily<@NotNull? extends SybaseFunction> getParentFamily() {
    return null;
  }

  /**
   * Must not be null: getFamilies wraps it in a singleton list and getDbChildren iterates it
   * directly.
   */
  @Override
  @NotNull PositioningNamingFamily<@NotNull? extends SybaseArgument> getArguments();

  @Override
  default @NotNull List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    // One family only, so callers walking families see the arguments and nothing else.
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

  /**
   * Defaults to null; exportProperties never reads it, so overriding it does not change the
   * exported pairs.
   */
  @Override
  default @Nullable String getSourceText() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // Reference comparison: the name is skipped only when it is the NO_NAME constant object
    // returned by the default getName.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
  }
}
