/*
 * Modifiable schema that extends BasicModSchema directly; its default getKind returns
 * ObjectKind.SCHEMA.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModSchema;

import org.jetbrains.annotations.NotNull;

public interface MysqlModSchema extends BasicModSchema {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }
}
