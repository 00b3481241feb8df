/*
 * Index that is both identified and named, where MysqlIndex is only named; getKind defaults to
 * ObjectKind.INDEX for implementations that keep the default.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;

public interface H2Index extends BasicIndex, BasicIdentifiedElement, BasicNamedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.INDEX;
  }
}
