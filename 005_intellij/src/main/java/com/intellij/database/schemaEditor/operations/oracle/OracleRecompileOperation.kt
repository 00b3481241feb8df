/*
 * Builds Oracle recompile DDL for schema editor objects in two phases. The graph phase adds a
 * recompile operation for the object itself when it has source or is a materialized view, plus one
 * more for each table trigger and for a module body. Those children are wrapped as inner edit
 * nodes so each one is generated on its own. The generate phase then reads the invalid-only option
 * from the user data and emits one alter-compile statement for each eligible object. Both phases
 * resolve the underlying model object through the same lookup, so an object without one produces
 * nothing.
 */
package com.intellij.database.schemaEditor.operations.oracle

import com.google.common.collect.ImmutableSet
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ObjectKind
import com.intellij.database.schemaEditor.generation.DdlBuildingContext
import com.intellij.database.schemaEditor.generation.DdlGenerator
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder
import com.intellij.database.schemaEditor.model.DeObject
import com.intellij.database.schemaEditor.operations.ConfigurableDdlGenerator
import com.intellij.database.schemaEditor.operations.oracle.OracleRecompileOperationStuff.INVALID_ONLY_OPTION
import com.intellij.database.schemaEditor.operations.oracle.OracleRecompileOperationStuff.ORACLE_RECOMPILE_OPERATION
import com.intellij.database.schemaEditor.operations.oracle.OracleRecompileOperationStuff.getDbmObject
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DdlBuilder
import com.intellij.dbm.common.DbmLikeTable
import com.intellij.dbm.common.DbmMatView
import com.intellij.dbm.common.DbmObject
import com.intellij.dbm.common.DbmSingleRoutine
import com.intellij.dbm.common.DbmSourceAware
import com.intellij.dbm.common.DbmTrigger
import com.intellij.dbm.common.DbmView
import com.intellij.dbm.oracle.OraBody
import com.intellij.dbm.oracle.OraModule
import com.intellij.dbm.oracle.OraObjectType
import com.intellij.dbm.oracle.OraPackage
import com.intellij.openapi.util.UserDataHolder

object OracleRecompileOperation : ConfigurableDdlGenerator<DeObject>(ORACLE_RECOMPILE_OPERATION, INVALID_ONLY_OPTION) {

  override fun addToBuilder(generator: DdlGenerator, builder: DdlGraphBuilder, das: DeObject, data: UserDataHolder?): DdlGenerator {
    makeTheGraph(das, generator, builder, data)
    return generator
  }

  /**
   * Adds the object itself if it has source or is a materialized view, then each table trigger and
   * any module body, each as a separate recompile operation.
   */
  private fun makeTheGraph(deObject: DeObject, graphMaker: DdlGenerator, builder: DdlGraphBuilder, data: UserDataHolder?) {
    // This is null when the edited object is neither a model object nor a database element
    // delegating to one; then none of the type checks below match and nothing is added.
    val o = getDbmObject(deObject)
    if (o is DbmSourceAware || o is DbmMatView) {
      addSelfToBuilder(graphMaker, builder, deObject, data)
    }
    // Each trigger becomes a separate node, so it gets its own statement and the invalid-only
    // filter is checked for it individually.
    if (o is DbmLikeTable) {
      for (trigger in o.getTriggers()) {
        val deTrigger = DeInnerObject<DbmObject>(trigger, deObject)
        graphMaker.addOperation(builder, ORACLE_RECOMPILE_OPERATION, deTrigger, data)
      }
    }

    if (o is OraModule) {
      val body: OraBody? = o.getBody()
      if (body != null && !o.isInvalid()) {
        val deBody = DeInnerObject<DbmObject>(body, deObject)
        graphMaker.addOperation(builder, ORACLE_RECOMPILE_OPERATION, deBody, data)
      }
    }
  }

  override fun generate(builder: DdlBuilder, target: DeObject, data: UserDataHolder?, context: DdlBuildingContext): DdlBuilder {
    val dbmObject: DbmObject? = getDbmObject(target)
    if (dbmObject != null) {
      // Without user data an empty option set is searched. An absent option value is treated as
      // false below, so every eligible object is recompiled.
      val userOption = data?.getUserData(ConfigurableDdlGenerator.OPTION_VALUES) ?: setOf()
      val invalidOnly: Boolean? = ConfigurableDdlGenerator.findOption<Boolean>(userOption, INVALID_ONLY_OPTION)
      generateCode(builder, dbmObject, invalidOnly ?: false)
      return builder
    }
    return builder
  }

  private fun generateCode(builder: DdlBuilder, o: DbmObject, invalidOnly: Boolean) {
    // This is the same eligibility rule as the graph phase: only source-aware objects and
    // materialized views can produce a statement.
    if (o !is DbmSourceAware && o !is DbmMatView) return
    // With invalid-only on, materialized views that are not source-aware are skipped, because only
    // source-aware objects are checked for invalidity. For example, a valid package is skipped and
    // an invalid one is emitted.
    if (invalidOnly && !(o is DbmSourceAware && o.isInvalid())) return

    val objectName: String? = o.getNameOrNull()
    if (objectName != null) {
      val schemaName: String? = o.getSchema().getNameOrNull()
      // The schema prefix is omitted when the schema has no name, giving an unqualified name such
      // as PKG instead of HR.PKG.
      val prefix = if (schemaName != null) schemaName + '.' else ""

      // The first matching branch wins. A body compiles under type or package depending on its
      // parent; for example, the body of HR.PKG becomes "alter package HR.PKG compile body reuse
      // settings". Views and materialized views get a plain compile without reuse settings.
      val translate: String? = when (o) {
        is OraObjectType -> "alter type " + prefix + objectName + " compile reuse settings"
        is OraPackage -> "alter package " + prefix + objectName + " compile reuse settings"
        is OraBody -> "alter " + (if (o.getDbParent() is OraObjectType) "type" else "package") + " " + prefix + objectName + " compile body reuse settings"
        is DbmSingleRoutine -> "alter " + (if (o.routineKind == DasRoutine.Kind.PROCEDURE) "procedure" else "function") + " " + prefix + objectName + " compile reuse settings"
        is DbmTrigger -> "alter trigger " + prefix + objectName + " compile reuse settings"
        is DbmView -> "alter view " + prefix + objectName + " compile"
        is DbmMatView -> "alter materialized view " + prefix + objectName + " compile"
        else -> null
      }

      // Objects of any other type produce no text and no statement break.
      if (translate != null) {
        builder.plain(translate)
        builder.newStatement()
      }
    }
  }

  /**
   * Includes tables, whose triggers the graph phase turns into separate recompile operations.
   */
  private val supportedKinds: ImmutableSet<ObjectKind> =
      ImmutableSet.of(ObjectKind.OBJECT_TYPE, ObjectKind.PACKAGE, ObjectKind.BODY, ObjectKind.ROUTINE, ObjectKind.TABLE, ObjectKind.VIEW,
                                ObjectKind.MAT_VIEW, ObjectKind.TRIGGER)

  @JvmStatic
  fun isSupported(obj: DasObject): Boolean {
    // Objects whose name equals the no-name marker are rejected even when their kind is listed.
    return supportedKinds.contains(obj.getKind()) && obj.getName() != DasUtil.NO_NAME
  }
}
