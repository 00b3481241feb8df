/*
 * Modifiable schema that joins H2Schema with BasicModSchema and adds nothing.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicModSchema;

public interface H2ModSchema extends H2Schema, BasicModSchema {
}
