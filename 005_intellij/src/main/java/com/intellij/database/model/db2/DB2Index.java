/*
 * A named DB2 index over columns. Its kind defaults to INDEX, and it gets its column names and
 * descending-column names from the basic index.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;

public interface DB2Index extends BasicIndex, BasicNamedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.INDEX;
  }
}
