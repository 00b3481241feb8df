/*
 * Named key whose default getKind is ObjectKind.KEY, so implementations inherit the kind rather
 * than declare it.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;

public interface MysqlKey extends BasicKey, BasicNamedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.KEY;
  }
}
