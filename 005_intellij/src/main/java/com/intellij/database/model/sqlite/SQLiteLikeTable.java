/*
 * A SQLite table or table-like object that has a name and is the major object its columns and keys
 * belong to.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;

public interface SQLiteLikeTable extends BasicLikeTable, BasicMajorObject, BasicNamedElement {
}
