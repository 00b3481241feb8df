/*
 * A SQLite column; it declares nothing beyond a basic column.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicColumn;

public interface SQLiteLikeColumn extends BasicColumn {
}
