/*
 * Modifiable schema object that adds setters for the created and modified timestamps read through
 * OraSchemaObject; either timestamp may be set to null.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public interface OraModSchemaObject extends OraSchemaObject, BasicModIdentifiedElement, BasicModNamedElement {
  void setCreatedTimestamp(@Nullable Date timestamp);

  void setModifiedTimestamp(@Nullable Date timestamp);
}
