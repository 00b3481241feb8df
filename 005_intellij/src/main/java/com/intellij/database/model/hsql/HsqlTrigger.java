/*
 * Source-aware trigger whose default getKind returns ObjectKind.TRIGGER.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicTrigger;

import org.jetbrains.annotations.NotNull;

public interface HsqlTrigger extends BasicTrigger, HsqlSourceAware {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }
}
