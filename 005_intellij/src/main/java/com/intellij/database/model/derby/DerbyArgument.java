/*
 * A Derby routine argument that has no children. Its kind defaults to ARGUMENT, and its nullable
 * schema is narrowed to the Derby schema type.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicLeaf;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DerbyArgument extends BasicArgument, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Nullable
  DerbySchema getSchema();
}
