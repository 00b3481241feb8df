/*
 * The root of a Sybase model; its kind defaults to ROOT, which DbPresentation names "data source".
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicRoot;

import org.jetbrains.annotations.NotNull;

public interface SybaseRoot extends BasicRoot {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ROOT;
  }
}
