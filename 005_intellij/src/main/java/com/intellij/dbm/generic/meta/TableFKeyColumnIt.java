/*
 * Reads imported-foreign-key rows from a JDBC metadata result set into key-column records for one
 * table, and groups consecutive columns into keys by key name. A row is kept only when both table
 * names are present and the referencing table is this table in this schema, where a missing schema
 * counts as a match. Keys without a name get a surrogate name built from a running key counter,
 * which calcValue advances at the first column of each key. SQL errors go to the error handler and
 * the row is skipped.
 */
package com.intellij.dbm.generic.meta;

import com.intellij.database.util.ErrorHandler;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class TableFKeyColumnIt extends ClosableIt.ResultSetClosableIt<DatabaseMetaDataWrapper.TableFKeyColumn> {
  private final DatabaseMetaDataWrapper.Table myTable;
  /**
   * Count of keys seen so far; used only to number surrogate key names.
   */
  private int myNumber;

  public TableFKeyColumnIt(@NotNull ResultSet rs, @NotNull ErrorHandler errorHandler, @NotNull DatabaseMetaDataWrapper.Table table) throws SQLException {
    super(rs, errorHandler);

    myTable = table;
  }

  @NotNull
  @Override
  protected DatabaseMetaDataWrapper.TableFKeyColumn createStorage() {
    // The target table starts as a placeholder with an empty schema; calcValue overwrites its
    // database, schema and name for each row.
    return new DatabaseMetaDataWrapper.TableFKeyColumn(
      new DatabaseMetaDataWrapper.TableFKey(myTable, new DatabaseMetaDataWrapper.Table(new DatabaseMetaDataWrapper.Schema("", null), ""), ""));
  }

  @Override
  protected DatabaseMetaDataWrapper.TableFKeyColumn calcValue() throws SQLException {
    DatabaseMetaDataWrapper.TableFKeyColumn res = getStorageToFill();
    try {
      String tgName = myRs.getString("PKTABLE_NAME", 3);
      String name = myRs.getString("FKTABLE_NAME", 7);
      if (StringUtil.isEmpty(tgName) || StringUtil.isEmpty(name)) {
        return skip();
      }
      myRs.getString("FKTABLE_CAT", 5);
      String schema = StringUtil.notNullize(myRs.getString("FKTABLE_SCHEM", 6), myTable.schema.schema);

      if (!Comparing.equal(schema, myTable.schema.schema) || !Comparing.equal(name, myTable.name)) {
        return skip();
      }

      res.position = myRs.getShort("KEY_SEQ", 9);

      // A KEY_SEQ of 0 or 1 is taken as the start of a new key, so the counter rises once per key,
      // not once per column.
      if (res.position == 0 || res.position == 1) {
        myNumber++;
      }

      String fkName = myRs.getString("FK_NAME", 12);
      if (StringUtil.isEmpty(fkName)) {
        // E.g. the second unnamed key of table orders becomes #FAKE_orders_2; the columns of a
        // multi-column key share one name because the counter only moves at their first column.
        fkName = "#FAKE_" + name + "_" + Integer.toString(myNumber);
        res.fk.surrogateName = true;
      }
      else {
        res.fk.surrogateName = false;
      }

      res.fk.name = fkName;
      // An empty or null target catalog falls back to this table's database, and a null target
      // schema falls back to this table's schema.
      res.fk.targetTable.schema.database = ObjectUtils.chooseNotNull(StringUtil.nullize(myRs.getString("PKTABLE_CAT", 1)),
                                                                             myTable.schema.database);
      res.fk.targetTable.schema.schema = ObjectUtils.chooseNotNull(myRs.getString("PKTABLE_SCHEM", 2), myTable.schema.schema);
      res.fk.targetTable.name = tgName;
      res.fk.updateRule = myRs.getShort("UPDATE_RULE", 10);
      res.fk.deleteRule = myRs.getShort("DELETE_RULE", 11);
      res.fk.deferrability = myRs.getShort("DEFERRABILITY", 14);
      res.name = myRs.getString("FKCOLUMN_NAME", 8);
      res.targetName = myRs.getString("PKCOLUMN_NAME", 4);
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
    return res;
  }

  @Override
  public void onError(DatabaseMetaDataWrapper.TableFKeyColumn cur, SQLException e) {
    String title = cur == null ? null : MetaDataUtil.qName(cur.fk.table.schema.database, cur.fk.table.schema.schema, cur.fk.table.name);
    myErrorHandler.addError(title, e);
  }

  public static class Grouping extends ClosableIt.GroupingItImpl<DatabaseMetaDataWrapper.TableFKey, DatabaseMetaDataWrapper.TableFKeyColumn, DatabaseMetaDataWrapper.TableFKeyColumn> {
    protected Grouping(@NotNull ClosableIt<DatabaseMetaDataWrapper.TableFKeyColumn> delegate) {
      super(delegate);
    }

    @NotNull
    @Override
    protected GroupIt<DatabaseMetaDataWrapper.TableFKeyColumn> createGroupIt(final ClosableIt<DatabaseMetaDataWrapper.TableFKeyColumn> it) {
      // Groups runs of columns with the same key name, so surrogate names keep unnamed keys apart.
      final String fkName = it.current().fk.name;
      return new GroupingItImpl.GroupIt<DatabaseMetaDataWrapper.TableFKeyColumn>(it) {
        protected boolean isInGroup(DatabaseMetaDataWrapper.TableFKeyColumn item) {
          return Comparing.equal(fkName, item.fk.name);
        }
      };
    }

    @Override
    protected DatabaseMetaDataWrapper.TableFKey getItem(ClosableIt<DatabaseMetaDataWrapper.TableFKeyColumn> it) {
      return it.current().fk;
    }
  }
}
