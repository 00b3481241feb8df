/*
 * The changeable form of a Sybase table-like object, whose name and system flag can be set through
 * it.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

public interface SybaseModLikeTable extends SybaseLikeTable, BasicModLikeTable, BasicModNamedElement {
  void setSystem(boolean system);
}
