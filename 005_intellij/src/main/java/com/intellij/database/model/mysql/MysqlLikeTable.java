/*
 * Table-like base type that is a named major object; it declares nothing beyond its three parents.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;

public interface MysqlLikeTable extends BasicLikeTable, BasicMajorObject, BasicNamedElement {
}
