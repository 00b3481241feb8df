package com.intellij.database.model.mssql;

/**
 * Modifiable view column that joins MsViewColumn and MsModLikeColumn.
 */
public interface MsModViewColumn extends MsViewColumn, MsModLikeColumn {
}
