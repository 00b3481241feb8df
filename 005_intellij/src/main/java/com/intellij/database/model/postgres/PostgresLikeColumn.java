/*
 * Column base extended by PostgresTableColumn, PostgresViewColumn and PostgresMatViewColumn.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicColumn;

public interface PostgresLikeColumn extends BasicColumn {
}
