/*
 * A changeable Sybase schema that narrows its families and children to changeable elements, so a
 * modifier can reach them and change them.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SybaseModSchema extends SybaseSchema, BasicModSchema {
  @Override
  @NotNull
  List<? extends ModFamily<? extends BasicModElement>> getFamilies();

  /**
   * Its children are returned as changeable elements as well.
   */
  @Override
  @NotNull
  JBIterable<? extends BasicModElement> getDbChildren();
}
