/*
 * Hides the selected databases or schemas in their models. Only namespace nodes that are currently
 * visible qualify. A Postgres database marked current keeps the action visible but disabled. When
 * run, each model is updated inside its own start and finish modification bracket.
 */
package com.intellij.database.actions

import com.intellij.dbm.common.DbmModel
import com.intellij.dbm.common.DbmNamespace
import com.intellij.dbm.common.DbmNode
import com.intellij.dbm.postgres.PostgresDatabase
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.util.containers.MultiMap

class ForgetDatabaseOrSchemaAction : DbmAction<DbmNamespace>() {
  override fun cast(node: DbmNode?): DbmNamespace? {
    return node as? DbmNamespace
  }

  override fun check(node: DbmNamespace): Boolean {
    return node.isVisible
  }

  override fun enabled(selection: MultiMap<DbmModel<*, *>, DbmNamespace>): Boolean {
    return selection.values().all { !(it is PostgresDatabase) || !it.isCurrent }
  }

  override fun doIt(e: AnActionEvent, project: Project, selection: MultiMap<DbmModel<*, *>, DbmNamespace>) {
    for ((model, nodes) in selection.entrySet()) {
      performForget(model, nodes)
    }
  }

  private fun performForget(model: DbmModel<*, *>, namespaces: Collection<DbmNamespace>) {
    model.startModifications()
    try {
      for (namespace in namespaces) {
        namespace.isVisible = false
      }
    }
    finally {
      // In finally so the modification bracket is closed even if setting visibility throws.
      model.finishModifications()
    }
  }
}
