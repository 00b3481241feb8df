/*
 * Modifiable body that joins OraBody with the modifiable schema-object and source-aware contracts.
 */
package com.intellij.database.model.oracle;

public interface OraModBody extends OraBody, OraModSchemaObject, OraModSourceAware {
}
