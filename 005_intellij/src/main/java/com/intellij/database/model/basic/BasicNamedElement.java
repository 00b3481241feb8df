/*
 * Default naming: an element is called ModelConsts.NO_NAME until getName is overridden.
 * getRealName turns that placeholder into null, and getNaturalName also yields null for surrogate
 * names.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ModelConsts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicNamedElement extends BasicElement {

  @Override
  default @NotNull String getName() {
    String name = ModelConsts.NO_NAME;
    return name;
  }

  default String getRealName() {
    String name = getName();
    // Compares by reference, so only the NO_NAME constant itself counts as no name; an equal
    // string built elsewhere does not.
    return name != ModelConsts.NO_NAME ? name : null;
  }

  default @Nullable String getNaturalName() {
    return isNameSurrogate() ? null : getRealName();
  }

  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  default @Nullable String getComment() { return null; }
}
