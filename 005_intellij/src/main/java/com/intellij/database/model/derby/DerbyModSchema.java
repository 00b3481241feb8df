/*
 * A Derby schema that also has the changeable schema setters.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicModSchema;

public interface DerbyModSchema extends DerbySchema, BasicModSchema {
}
