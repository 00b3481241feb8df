/*
 * Modifiable argument that joins the modifiable arranged-element and named-element contracts;
 * getKind defaults to ObjectKind.ARGUMENT.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;

public interface HsqlModArgument extends BasicArgument, BasicModArrangedElement, BasicModNamedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }
}
