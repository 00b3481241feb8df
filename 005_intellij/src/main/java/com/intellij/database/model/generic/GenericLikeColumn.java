/*
 * Column-like base type here; it adds nothing to BasicColumn.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicColumn;

public interface GenericLikeColumn extends BasicColumn {
}
