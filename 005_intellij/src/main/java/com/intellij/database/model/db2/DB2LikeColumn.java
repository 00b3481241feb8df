/*
 * A column of a DB2 table-like object, adding nothing to the basic column.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicColumn;

public interface DB2LikeColumn extends BasicColumn {
}
