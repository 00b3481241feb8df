/*
 * A Derby schema: a basic schema whose kind defaults to SCHEMA.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicSchema;

import org.jetbrains.annotations.NotNull;

public interface DerbySchema extends BasicSchema {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }
}
