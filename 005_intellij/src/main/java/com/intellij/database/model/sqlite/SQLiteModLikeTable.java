/*
 * The changeable form of a SQLite table-like object, whose name and system flag can be set through
 * it.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

public interface SQLiteModLikeTable extends SQLiteLikeTable, BasicModLikeTable, BasicModNamedElement {
  void setSystem(boolean system);
}
