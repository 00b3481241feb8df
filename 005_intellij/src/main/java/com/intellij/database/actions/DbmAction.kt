/*
 * Base for actions that work on the database model nodes in the current selection. Selected PSI
 * elements are unwrapped into model nodes, narrowed by the subclass's cast and grouped by their
 * model. update runs that grouping through the check and enabled hooks to set visibility and
 * enablement, and actionPerformed rebuilds it and passes it to doIt. Subclasses supply cast and
 * doIt; the hooks accept everything by default.
 */
package com.intellij.database.actions

import com.intellij.dbm.common.DbmModel
import com.intellij.dbm.common.DbmNode
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.database.psi.DbElement
import com.intellij.database.util.Wrapper
import com.intellij.psi.PsiElement
import com.intellij.util.Function
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.MultiMap

abstract class DbmAction<N : DbmNode> : DumbAwareAction() {
  /**
   * Yields one node for each selected element that unwraps to a DbmNode; elements that unwrap to
   * nothing are dropped by the final filterNotNull, and an empty selection yields an empty
   * sequence.
   */
  private fun iterateNodes(e: AnActionEvent): JBIterable<DbmNode> = JBIterable
      .of(*LangDataKeys.PSI_ELEMENT_ARRAY.getData(e.dataContext) ?: emptyArray())
      .transform(object : Function<PsiElement, DbmNode?> {
        override fun `fun`(element: PsiElement?): DbmNode? {
          // unwrap wrappers, delegates and data providers until a model node is reached
          var o: Any? = element
          while (true) {
            if (o is DbmNode) {
              return o
            }
            else if (o is Wrapper<*>) {
              o = (o as Wrapper<*>).delegate
            }
            else if (o is DbElement) {
              o = (o as DbElement).delegate
            }
            else if (o is DataProvider) {
              // The loop continues on whatever the provider returns; a null result falls to the
              // else branch and yields no node.
              o = (o as DataProvider).getData(CommonDataKeys.PSI_ELEMENT.getName())
            }
            else {
              return null
            }
          }
        }
      })
      .filterNotNull()

  override fun update(e: AnActionEvent) {
    var visible = false
    var enabled = false
    try {
      if (e.project != null) {
        val selection = MultiMap<DbmModel<*, *>, N>()
        var ok = true
        for (node in iterateNodes(e)) {
          val n = cast(node)
          // A single node that fails cast or the per-node check hides the whole action, not just
          // that node.
          if (n == null || !check(n)) {
            ok = false
            break
          }
          selection.putValue(n.model, n)
        }
        visible = ok && !selection.isEmpty && check(selection)
        enabled = visible && enabled(selection)
      }
    }
    finally {
      // Set in finally so that an exception during the checks leaves the action hidden and
      // disabled.
      e.presentation.isVisible = visible
      e.presentation.isEnabled = enabled
    }
  }

  protected abstract fun cast(node: DbmNode?): N?

  protected open fun check(node: N): Boolean {
    return true
  }

  protected open fun check(selection: MultiMap<DbmModel<*, *>, N>): Boolean {
    return true
  }

  protected open fun enabled(selection: MultiMap<DbmModel<*, *>, N>): Boolean {
    return true
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val selection = MultiMap<DbmModel<*, *>, N>()
    for (node in iterateNodes(e)) {
      // Unlike update, nodes that fail cast are skipped here, and neither check hook is applied.
      val n = cast(node) ?: continue
      selection.putValue(n.model, n)
    }
    if (selection.isEmpty) return
    doIt(e, project, selection)
  }

  protected abstract fun doIt(e: AnActionEvent, project: Project, selection: MultiMap<DbmModel<*, *>, N>)
}
