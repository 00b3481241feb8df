/*
 * Named, major, source-aware view; getKind defaults to ObjectKind.VIEW, and getSchema narrows to a
 * GenericSchema that may be null, so callers must handle the case with no schema.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericView extends BasicView, BasicMajorObject, BasicNamedElement, GenericSourceAware {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  @Override
  @Nullable
  GenericSchema getSchema();
}
