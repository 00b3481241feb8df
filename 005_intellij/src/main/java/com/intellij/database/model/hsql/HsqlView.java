/*
 * Named, major, source-aware view whose default getKind returns ObjectKind.VIEW; unlike
 * GenericView, it does not narrow getSchema.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicView;

import org.jetbrains.annotations.NotNull;

public interface HsqlView extends BasicView, BasicMajorObject, BasicNamedElement, HsqlSourceAware {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.VIEW;
  }
}
