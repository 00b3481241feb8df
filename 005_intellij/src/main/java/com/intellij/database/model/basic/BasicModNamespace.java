/*
 * A namespace whose current and visible flags can be set.
 */
package com.intellij.database.model.basic;

public interface BasicModNamespace extends BasicNamespace, BasicModNamedElement {
  void setCurrent(boolean current);

  void setVisible(boolean visible);
}
