/*
 * A table: a table-like element with no members of its own.
 */
package com.intellij.database.model.basic;

public interface BasicTable extends BasicLikeTable {
}
