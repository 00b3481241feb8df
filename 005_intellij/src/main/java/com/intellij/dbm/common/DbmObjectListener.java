/*
 * Callback that receives the DbmObject being dropped from its model.
 */
package com.intellij.dbm.common;

public interface DbmObjectListener {
  void objectIsDropped(DbmObject o);
}
