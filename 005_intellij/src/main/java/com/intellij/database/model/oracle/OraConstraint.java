/*
 * Constraint that is also a schema object, so it carries the created and modified timestamps.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicConstraint;

public interface OraConstraint extends BasicConstraint, OraSchemaObject {
}
