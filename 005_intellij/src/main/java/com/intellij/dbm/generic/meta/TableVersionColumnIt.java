/*
 * Reads version-column rows for one table, in the layout of JDBC getVersionColumns, and yields
 * each real column as a TableColumn that carries only its name. Rows flagged as pseudo columns, or
 * rows that fail to read, go to skip(), and failures are reported under the table's qualified
 * name. Grouping bundles the yielded columns by table name.
 */
package com.intellij.dbm.generic.meta;

import com.intellij.database.util.ErrorHandler;
import com.intellij.dbm.generic.meta.ClosableIt.GroupingItImpl;
import com.intellij.dbm.generic.meta.ClosableIt.ResultSetClosableIt;
import com.intellij.dbm.generic.meta.DatabaseMetaDataWrapper.Table;
import com.intellij.dbm.generic.meta.DatabaseMetaDataWrapper.TableColumn;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import static com.intellij.openapi.util.Comparing.equal;

public class TableVersionColumnIt extends ResultSetClosableIt<TableColumn> {
  private final Table myTable;

  public TableVersionColumnIt(@NotNull ResultSet rs, @NotNull ErrorHandler handler, @NotNull Table table) throws SQLException {
    super(rs, handler);
    myTable = table;
  }

  @NotNull
  @Override
  protected TableColumn createStorage() {
    return new TableColumn(myTable);
  }

  @Override
  protected TableColumn calcValue() throws SQLException {
    TableColumn res = getStorageToFill();
    try {
      // PSEUDO_COLUMN is column 8 and COLUMN_NAME is column 2 of that layout. Rows marked
      // versionColumnUnknown or versionColumnNotPseudo are kept.
      short pseudo = myRs.getShort("PSEUDO_COLUMN", 8);
      if (pseudo == DatabaseMetaData.versionColumnPseudo) return skip();

      res.name = myRs.getString("COLUMN_NAME", 2);

      return res;
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
  }

  @Override
  public void onError(TableColumn cur, SQLException e) {
    String title = cur == null ? null : MetaDataUtil.qName(cur.table.schema.database, cur.table.schema.schema, cur.table.name);
    myErrorHandler.addError(title, e);
  }

  public static class Grouping extends GroupingItImpl<Table, TableColumn, TableColumn> {
    protected Grouping(@NotNull ClosableIt<TableColumn> delegate) {
      super(delegate);
    }

    @NotNull
    @Override
    protected GroupIt<TableColumn> createGroupIt(ClosableIt<TableColumn> it) {
      // Only the table name is captured and compared, so schema and database play no part in
      // deciding group membership.
      final String tableName = it.current().table.name;
      return new GroupIt<TableColumn>(it) {
        @Override
        protected boolean isInGroup(TableColumn item) {
          return equal(tableName, item.table.name);
        }
      };
    }

    @Override
    protected Table getItem(ClosableIt<TableColumn> it) {
      // Returns the Table object held by the current column entry.
      return it.current().table;
    }
  }
}
