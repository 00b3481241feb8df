/*
 * Column-like base type here; it adds nothing to BasicColumn.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicColumn;

public interface MsLikeColumn extends BasicColumn {
}
