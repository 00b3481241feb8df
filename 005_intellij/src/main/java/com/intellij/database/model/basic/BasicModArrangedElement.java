/*
 * Mutable arranged element whose position among its siblings can be set.
 */
package com.intellij.database.model.basic;

public interface BasicModArrangedElement extends BasicArrangedElement {
  void setPosition(short position);
}
