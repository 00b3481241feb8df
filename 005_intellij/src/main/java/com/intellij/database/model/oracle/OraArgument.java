/*
 * Argument type that adds only a default getKind returning ObjectKind.ARGUMENT.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArgument;

import org.jetbrains.annotations.NotNull;

public interface OraArgument extends BasicArgument {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }
}
