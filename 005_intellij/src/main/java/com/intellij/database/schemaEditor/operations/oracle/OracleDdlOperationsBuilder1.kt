/*
 * Filter that accepts an edit object exactly when the recompile operation reports its kind and
 * name as supported.
 */
package com.intellij.database.schemaEditor.operations.oracle

import com.intellij.database.schemaEditor.model.DeObject
import com.intellij.openapi.util.Condition

internal object OracleDdlOperationsBuilder1 : Condition<DeObject> {
  override fun value(it: DeObject): Boolean {
    return OracleRecompileOperation.isSupported(it)
  }
}
