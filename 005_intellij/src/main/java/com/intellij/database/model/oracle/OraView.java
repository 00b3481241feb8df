/*
 * Table-like, source-aware view; getKind defaults to ObjectKind.VIEW, getSchema may return null,
 * and getTriggers returns its view triggers as a naming and identifying family, so they can be
 * looked up by name.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicView;
import com.intellij.database.model.families.NamingIdentifyingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraView extends OraLikeTable, BasicView, OraSourceAware {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  @Override
  @Nullable
  OraSchema getSchema();

  @NotNull
  NamingIdentifyingFamily<? extends OraViewTrigger> getTriggers();
}
