/*
 * A Sybase column; it declares nothing beyond a basic column.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicColumn;

public interface SybaseLikeColumn extends BasicColumn {
}
