/*
 * Schema type joining PostgresSchema, BasicModSchema and BasicModIdentifiedElement; it declares no
 * members of its own.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSchema;

public interface PostgresModSchema extends PostgresSchema, BasicModSchema, BasicModIdentifiedElement {
}
