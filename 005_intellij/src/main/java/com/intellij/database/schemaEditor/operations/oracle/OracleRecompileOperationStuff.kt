/*
 * Holds the shared recompile operation and option definitions, and resolves a schema editor object
 * to its underlying model object.
 */
package com.intellij.database.schemaEditor.operations.oracle

import com.intellij.database.psi.DbElement
import com.intellij.database.schemaEditor.generation.DdlOperation
import com.intellij.database.schemaEditor.model.DeObject
import com.intellij.database.schemaEditor.operations.ConfigurableDdlGenerator
import com.intellij.database.schemaEditor.operations.DasDdlOperations
import com.intellij.dbm.common.DbmObject

object OracleRecompileOperationStuff {
  @JvmField
  val ORACLE_RECOMPILE_OPERATION: DdlOperation = DdlOperation("recompile-package", DasDdlOperations.RECOMPILE)

  @JvmField
  val INVALID_ONLY_OPTION: ConfigurableDdlGenerator.Option<Boolean> = ConfigurableDdlGenerator.Option.create("Invalid objects only", true)

  private fun getDbmObject(element: DbElement): DbmObject? {
    return element.getDelegate() as? DbmObject
  }

  @JvmStatic
  fun getDbmObject(deObject: DeObject): DbmObject? {
    // The edited object is used directly when it is a model object and unwrapped through its
    // delegate when it is a database element. Anything else yields null, as does a delegate that
    // is not a model object.
    val d = deObject.editedObject
    return when (d) {
      is DbmObject -> d

      is DbElement -> getDbmObject(d)

      else -> null
    }
  }
}
