/*
 * Named, identified major object whose getKind defaults to ObjectKind.SEQUENCE; getSchema is
 * narrowed to PostgresSchema but may still be null, so callers must handle a missing schema.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresSequence extends BasicMajorObject, BasicIdentifiedElement, BasicNamedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.SEQUENCE;
  }

  @Override
  @Nullable
  PostgresSchema getSchema();
}
