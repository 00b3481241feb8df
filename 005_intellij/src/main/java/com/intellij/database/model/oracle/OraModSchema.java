/*
 * Modifiable, identified schema that narrows getFamilies to modifiable families and getDbChildren
 * to modifiable elements, so callers reach mutators through these results without casting.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface OraModSchema extends OraSchema, BasicModSchema, BasicModIdentifiedElement {
  @Override
  @NotNull
  List<? extends ModFamily<? extends BasicModElement>> getFamilies();

  @Override
  @NotNull
  JBIterable<? extends BasicModElement> getDbChildren();
}
