/*
 * Builds MySQL trigger DDL from a trigger's event, timing, table and body. Type, table
 * header/footer and sequence scripting throw UnsupportedOperationException.
 */
package com.intellij.dbm.mysql

import com.intellij.dbm.common.DbmSchema
import com.intellij.dbm.common.DbmSequence
import com.intellij.dbm.common.DbmTable
import com.intellij.dbm.common.DbmTrigger
import com.intellij.database.model.properties.TrigTurn
import com.intellij.dbm.oracle.DBAbstractScriptingService
import com.intellij.openapi.util.Couple
import org.jetbrains.dekaf.sql.SqlScript

class MysqlScriptingService : DBAbstractScriptingService() {
    override fun makeTypesCompletely(schema: DbmSchema): SqlScript {
        throw UnsupportedOperationException()
    }

    override fun makeTableHeaderFooter(table: DbmTable): Couple<String>? {
        throw UnsupportedOperationException()
    }

    override fun makeSequenceScript(sequence: DbmSequence): SqlScript {
        throw UnsupportedOperationException()
    }

    override fun makeTriggerCreateDefinition(o: DbmTrigger): String {
        // Only the first trigger event is used, and first() throws NoSuchElementException if there
        // are none.
        val event = o.trigEvents.get().first().name
        // Any TrigTurn other than BEFORE_ROW produces "after".
        val turn = if (o.myTrigTurn == TrigTurn.BEFORE_ROW) "before" else "after"

        // The raw string is not trimmed, so its leading newline and indentation stay in the
        // result.
        return """
           CREATE TRIGGER ${o.name}
           $turn ${event} ON ${o.tableName}
           FOR EACH ROW
           ${commentIfMissing(o.sourceText)}
           """
    }

    /**
     * A null body becomes an SQL line comment, so the statement still ends with a body line.
     */
    private fun commentIfMissing(sourceText: String?): String = sourceText ?: "-- source code is missing"
}
