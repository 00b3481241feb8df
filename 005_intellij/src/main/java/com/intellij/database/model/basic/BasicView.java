/*
 * A table-like element that is defined by source text.
 */
package com.intellij.database.model.basic;

public interface BasicView extends BasicLikeTable, BasicSourceAware {
}
