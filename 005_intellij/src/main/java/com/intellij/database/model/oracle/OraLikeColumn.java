/*
 * Column-like base type here; it adds nothing to BasicColumn.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicColumn;

public interface OraLikeColumn extends BasicColumn {
}
