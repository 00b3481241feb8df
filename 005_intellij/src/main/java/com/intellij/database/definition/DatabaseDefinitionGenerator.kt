package com.intellij.database.definition

import com.intellij.database.model.DasTrigger
import com.intellij.dbm.common.DBScriptingService
import com.intellij.dbm.common.DbmTrigger
import com.intellij.dbm.factories.RdbmsServiceFactory

object DatabaseDefinitionGenerator {

  /**
   * The scripting service is chosen by the RDBMS of the trigger's own model.
   */
  fun getScriptingService(o: DbmTrigger): DBScriptingService = RdbmsServiceFactory.instance().createScriptingService(o.model.rdbms)

  /**
   * Generates the trigger definition for the given trigger. If [o] is not of [DbmTrigger] type, then an empty string is returned.
   */
  fun defineTrigger(o: DasTrigger?) = if (o is DbmTrigger) getScriptingService(o).makeTriggerCreateDefinition(o) else ""

}
