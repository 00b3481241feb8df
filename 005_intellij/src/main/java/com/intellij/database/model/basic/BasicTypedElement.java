/*
 * A typed element whose generic default value is its default expression text, passed through
 * unchanged, null included.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasTypedObject;
import org.jetbrains.annotations.Nullable;

public interface BasicTypedElement extends BasicElement, DasTypedObject {
  @Nullable String getDefaultExpression();

  @Override
  @Nullable
  default String getDefault() {
    return getDefaultExpression();
  }
}
