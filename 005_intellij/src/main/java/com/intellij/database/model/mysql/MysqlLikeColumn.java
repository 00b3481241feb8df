/*
 * Column-like base type here; it adds nothing to BasicColumn.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicColumn;

public interface MysqlLikeColumn extends BasicColumn {
}
