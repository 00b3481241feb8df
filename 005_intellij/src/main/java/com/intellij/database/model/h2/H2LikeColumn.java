/*
 * Column-like base type here; it adds nothing to BasicColumn.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicColumn;

public interface H2LikeColumn extends BasicColumn {
}
