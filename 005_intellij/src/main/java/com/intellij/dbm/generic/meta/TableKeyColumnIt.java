/*
 * Reads primary-key rows for one given table, in the column layout of JDBC getPrimaryKeys, and
 * yields each as a TableKeyColumn whose key is marked primary. Rows naming another schema or table
 * are skipped, and KEY_SEQ values are bumped so positions stay distinct. The nested Grouping
 * bundles the yielded columns into keys by key name.
 */
package com.intellij.dbm.generic.meta;

import com.intellij.database.util.ErrorHandler;
import com.intellij.dbm.generic.meta.ClosableIt.GroupingItImpl;
import com.intellij.dbm.generic.meta.ClosableIt.ResultSetClosableIt;
import com.intellij.dbm.generic.meta.DatabaseMetaDataWrapper.Table;
import com.intellij.dbm.generic.meta.DatabaseMetaDataWrapper.TableKey;
import com.intellij.dbm.generic.meta.DatabaseMetaDataWrapper.TableKeyColumn;

import gnu.trove.TIntHashSet;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import static com.intellij.openapi.util.Comparing.equal;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.notNullize;

public class TableKeyColumnIt extends ResultSetClosableIt<TableKeyColumn> {
  /**
   * Positions handed out so far. The set is never cleared, so uniqueness holds over every row this
   * iterator reads, not per key.
   */
  private final TIntHashSet myPoses = new TIntHashSet();
  private final Table myTable;

  public TableKeyColumnIt(@NotNull ResultSet rs, @NotNull ErrorHandler handler, @NotNull Table table) throws SQLException {
    super(rs, handler);
    myTable = table;
  }

  @NotNull
  @Override
  protected TableKeyColumn createStorage() {
    return new TableKeyColumn(new TableKey(myTable, ""));
  }

  @Override
  protected TableKeyColumn calcValue() throws SQLException {
    TableKeyColumn res = getStorageToFill();
    try {
      String tableName = myRs.getString("TABLE_NAME", 3);
      if (isEmpty(tableName)) return skip();
      myRs.getString("TABLE_CAT", 1);
      // A null TABLE_SCHEM falls back to the table's own schema, so drivers that report no schema
      // still match.
      String schemaName = notNullize(myRs.getString("TABLE_SCHEM", 2), myTable.schema.schema);
      if (!equal(schemaName, myTable.schema.schema) || !equal(tableName, myTable.name)) return skip();

      res.name = myRs.getString("COLUMN_NAME", 4);
      // Example: KEY_SEQ values 1, 1, 2 come out as positions 1, 2, 3, because the second 1 is
      // taken and the 2 it moves to is then taken too.
      res.position = myRs.getShort("KEY_SEQ", 5);
      // keep positions unique across the key's columns
      while (myPoses.contains(res.position)) res.position ++;
      myPoses.add(res.position);
      res.key.name = myRs.getString("PK_NAME", 6);
      res.name = myRs.getString("COLUMN_NAME", 4);
      res.key.primary = true;

      return res;
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
  }

  @Override
  public void onError(TableKeyColumn cur, SQLException e) {
    // Titles the error with the qualified database, schema and table name of the current entry, or
    // with null when there is no entry.
    String title = cur == null ? null : MetaDataUtil.qName(cur.key.table.schema.database, cur.key.table.schema.schema, cur.key.table.name);
    myErrorHandler.addError(title, e);
  }

  public static class Grouping extends GroupingItImpl<TableKey, TableKeyColumn, TableKeyColumn> {
    protected Grouping(@NotNull ClosableIt<TableKeyColumn> delegate) {
      super(delegate);
    }

    @NotNull
    @Override
    protected GroupIt<TableKeyColumn> createGroupIt(ClosableIt<TableKeyColumn> it) {
      // The key name is captured from the item that is current when the group opens, and isInGroup
      // compares later items to it with null-safe equality.
      final String keyName = it.current().key.name;
      return new GroupIt<TableKeyColumn>(it) {
        @Override
        protected boolean isInGroup(TableKeyColumn item) {
          return equal(keyName, item.key.name);
        }
      };
    }

    @Override
    protected TableKey getItem(ClosableIt<TableKeyColumn> it) {
      return it.current().key;
    }
  }
}
