/*
 * Table-like, source-aware object whose default getKind returns ObjectKind.MAT_VIEW.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

public interface OraMatView extends OraLikeTable, OraSourceAware {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.MAT_VIEW;
  }
}
