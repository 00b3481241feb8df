/*
 * Modifiable, named table-like object; its one added mutator, setSystem, takes the system flag.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

public interface GenericModLikeTable extends BasicModLikeTable, BasicModNamedElement {
  void setSystem(boolean system);
}
