/*
 * Schema contract whose default getKind answers ObjectKind.SCHEMA, so implementations need not
 * supply a kind.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicSchema;

import org.jetbrains.annotations.NotNull;

public interface H2Schema extends BasicSchema {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }
}
