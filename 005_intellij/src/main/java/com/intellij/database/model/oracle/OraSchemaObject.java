package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * An object of a schema, with the times the server created and last changed it.
 */
public interface OraSchemaObject extends BasicSchemaObject, BasicIdentifiedElement, BasicNamedElement {
  @Nullable
  Date getCreatedTimestamp();

  @Nullable
  Date getModifiedTimestamp();
}
