/*
 * Column-like base type here; it adds nothing to BasicColumn.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicColumn;

public interface HsqlLikeColumn extends BasicColumn {
}
