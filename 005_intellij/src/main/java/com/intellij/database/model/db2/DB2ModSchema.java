/*
 * A DB2 schema that also has the changeable schema setters.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicModSchema;

public interface DB2ModSchema extends DB2Schema, BasicModSchema {
}
