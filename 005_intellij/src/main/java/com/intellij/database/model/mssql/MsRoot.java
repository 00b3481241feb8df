/*
 * Root of this model; its default getKind reports ObjectKind.ROOT unless overridden.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicRoot;

import org.jetbrains.annotations.NotNull;

public interface MsRoot extends BasicRoot {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ROOT;
  }
}
