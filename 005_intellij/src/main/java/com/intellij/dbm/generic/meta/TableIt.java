/*
 * Turns rows of a table-listing result set, laid out as JDBC getTables returns them, into Table
 * entries of one schema. calcValue fills the storage object from getStorageToFill, and hands rows
 * without a table name, or rows that fail to read, to skip().
 */
package com.intellij.dbm.generic.meta;

import com.intellij.database.util.ErrorHandler;
import com.intellij.dbm.generic.meta.ClosableIt.ResultSetClosableIt;
import com.intellij.dbm.generic.meta.DatabaseMetaDataWrapper.Schema;
import com.intellij.dbm.generic.meta.DatabaseMetaDataWrapper.Table;
import com.intellij.dbm.generic.meta.MetaDataUtil.ResultSetWrapper;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.text.StringUtil.isEmpty;

public class TableIt extends ResultSetClosableIt<Table> {
  private final Schema mySchema;

  public TableIt(@NotNull ResultSetWrapper rs, @NotNull ErrorHandler handler, @Nullable Boolean initialHasNext, @NotNull Schema schema) throws SQLException {
    super(rs, handler, initialHasNext);
    mySchema = schema;
  }

  @NotNull
  @Override
  protected Table createStorage() {
    return new Table(mySchema, "");
  }

  @Override
  protected Table calcValue() throws SQLException {
    Table res = getStorageToFill();

    try {
      // Each column is read by label, with its standard getTables index as the second argument:
      // TABLE_NAME 3, TABLE_TYPE 4, REMARKS 5.
      String tableName = myRs.getString("TABLE_NAME", 3);
      if (isEmpty(tableName)) return skip();
      res.name = tableName;
      res.type = myRs.getString("TABLE_TYPE", 4);
      res.comment = myRs.getString("REMARKS", 5);
      return res;
    }
    catch (SQLException e) {
      // A failing read is reported with the partly filled entry before the row is skipped.
      onError(res, e);
      return skip();
    }
  }
}
