/*
 * Modifiable, named table-like object; its one added mutator, setSystem, takes the system flag.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

public interface HsqlModLikeTable extends BasicModLikeTable, BasicModNamedElement {
  void setSystem(boolean system);
}
