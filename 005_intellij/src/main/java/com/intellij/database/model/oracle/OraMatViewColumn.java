/*
 * Column whose default kind is ObjectKind.COLUMN; getMatView returns an OraMatView that may be
 * null, so callers must check it.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraMatViewColumn extends OraLikeColumn {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Nullable
  OraMatView getMatView();
}
