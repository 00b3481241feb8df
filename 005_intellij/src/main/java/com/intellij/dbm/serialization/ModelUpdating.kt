/*
 * upgradeTo26 marks as visible every namespace that has children, dispatching on the model kind.
 * Single-database models check their schemas. Multi-database models check their databases and then
 * each database's schemas. Models of any other kind are left unchanged.
 */
@file:JvmName("ModelUpdating")

package com.intellij.dbm.serialization

import com.intellij.dbm.common.DbmModel
import com.intellij.dbm.common.DbmMultiDatabaseModel
import com.intellij.dbm.common.DbmNamespace
import com.intellij.dbm.common.DbmSingleDatabaseModel
import com.intellij.dbm.common.Family

fun upgradeTo26(model: DbmModel<*, *>) {
  if (model is DbmSingleDatabaseModel<*>) {
    upgradeTo26_singleDB(model)
  }
  else if (model is DbmMultiDatabaseModel<*, *>) {
    upgradeTo26_multiDB(model)
  }
}

fun upgradeTo26_singleDB(model: DbmSingleDatabaseModel<*>) {
  upgradeTo26_fixNamespaces(model.schemas())
}

fun upgradeTo26_multiDB(model: DbmMultiDatabaseModel<*, *>) {
  // Databases are themselves namespaces here, so they get the same visibility fix before their
  // schemas.
  upgradeTo26_fixNamespaces(model.databases())
  for (database in model.databases()) {
    upgradeTo26_fixNamespaces(database.getSchemas())
  }
}

fun upgradeTo26_fixNamespaces(namespaces: Family<out DbmNamespace>) {
  for (namespace in namespaces) {
    // Namespaces without children keep their current visibility; this pass never hides anything.
    if (namespace.hasChildren()) {
      namespace.setVisible(true)
    }
  }
}
