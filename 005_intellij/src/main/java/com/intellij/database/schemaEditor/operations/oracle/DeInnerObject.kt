/*
 * Wraps an existing model object as a child edit node, named after that object and sharing the
 * parent's model, with it as the edited object.
 */
package com.intellij.database.schemaEditor.operations.oracle

import com.intellij.database.schemaEditor.model.DeObject
import com.intellij.database.schemaEditor.model.DeWrapperImpl
import com.intellij.dbm.common.DbmObject

internal class DeInnerObject<T : DbmObject>(innerObject: T, parent: DeObject) : DeWrapperImpl<T>(innerObject.getName(), parent.model, parent) {
  init {
    editedObject = innerObject
  }
}
