/*
 * Modifiable schema that joins GenericSchema with the basic modifiable schema contract.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModSchema;

public interface GenericModSchema extends GenericSchema, BasicModSchema {
}
