/*
 * Provides a filterNotNull extension that removes null entries from a JBIterable. It also has a
 * private helper that follows wrapper, delegate and data-provider chains until it reaches an
 * object of the requested type or something it cannot unwrap.
 */
@file:JvmName("DbmActionFunKt")

package com.intellij.database.actions

import com.intellij.database.psi.DbElement
import com.intellij.database.util.Wrapper
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.util.Condition
import com.intellij.util.containers.JBIterable

private inline fun <reified T : Any> Any.originOfType(): T? {
  var o: Any? = this
  while (true) {
    if (o is T) {
      return o
    }
    else if (o is Wrapper<*>) {
      o = (o as Wrapper<*>).delegate
    }
    else if (o is DbElement) {
      o = (o as DbElement).delegate
    }
    else if (o is DataProvider) {
      o = (o as DataProvider).getData(CommonDataKeys.PSI_ELEMENT.name)
    }
    else {
      return null
    }
  }
}

fun <T : Any> JBIterable<T?>.filterNotNull(): JBIterable<T> {
  // Nulls are removed first, so the result is viewed as an iterable of non-null elements.
  return filter(Condition.NOT_NULL) as JBIterable<T>
}
