/*
 * A table-like element that also takes part in modification.
 */
package com.intellij.database.model.basic;

public interface BasicModLikeTable extends BasicLikeTable, BasicModElement {
}
