/*
 * Reads column rows from a JDBC metadata result set into table-column records of one schema, and
 * groups consecutive columns into per-table groups. calcValue fills one record per row and skips
 * rows from other schemas or with an empty table or column name. SQL errors go to the error
 * handler, keyed by the table's qualified name. Column positions are de-duplicated per table with
 * state that resets whenever the table name changes, so rows for one table are expected to arrive
 * together.
 */
package com.intellij.dbm.generic.meta;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.util.ErrorHandler;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;

import gnu.trove.TIntHashSet;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class TableColumnIt extends ClosableIt.ResultSetClosableIt<DatabaseMetaDataWrapper.TableColumn> {
  private final DatabaseFamilyId myFamilyId;
  private final DatabaseMetaDataWrapper.Schema mySchema;

  /**
   * Positions already handed out for the table named by myPrevName; cleared when a row names a
   * different table.
   */
  private final TIntHashSet myPositions = new TIntHashSet();
  private String myPrevName;

  public TableColumnIt(@NotNull ResultSet rs, @NotNull ErrorHandler errorHandler, @NotNull DatabaseFamilyId familyId, @NotNull DatabaseMetaDataWrapper.Schema schema) throws SQLException {
    super(rs, errorHandler);

    myFamilyId = familyId;
    mySchema = schema;
  }

  @NotNull
  @Override
  protected DatabaseMetaDataWrapper.TableColumn createStorage() {
    return new DatabaseMetaDataWrapper.TableColumn(new DatabaseMetaDataWrapper.Table(mySchema, ""));
  }

  @Override
  protected DatabaseMetaDataWrapper.TableColumn calcValue() throws SQLException {
    DatabaseMetaDataWrapper.TableColumn res = getStorageToFill();
    try {
      String tableName = myRs.getString("TABLE_NAME", 3);
      myRs.getString("TABLE_CAT", 1);
      // A missing schema counts as this iterator's schema, so only rows naming another schema are
      // dropped.
      String tableSch = StringUtil.notNullize(myRs.getString("TABLE_SCHEM", 2), mySchema.schema);

      if (!Comparing.equal(mySchema.schema, tableSch)) {
        return skip();
      }

      if (StringUtil.isEmpty(tableName)) {
        return skip();
      }

      if (!Comparing.equal(myPrevName, tableName)) {
        myPositions.clear();
        myPrevName = tableName;
      }

      res.table.name = tableName;

      res.name = myRs.getString("COLUMN_NAME", 4);
      if (StringUtil.isEmpty(res.name)) {
        return skip();
      }

      res.type = myRs.getInt("DATA_TYPE", 5, 0);
      res.typeName = StringUtil.notNullize(myRs.getString("TYPE_NAME", 6));
      res.length = myRs.getInt("COLUMN_SIZE", 7, 0);
      res.scale = myRs.getInt("DECIMAL_DIGITS", 9, 0);

      // SQLite columns get length 0 and scale -1, whatever the driver reported.
      if (myFamilyId.isSqlite()) {
        res.length = 0;
        res.scale = -1;
      }

      res.nullable = myRs.getInt("NULLABLE", 11, 0) != 0;
      res.def = myRs.getString("COLUMN_DEF", 13);
      res.position = myRs.getInt("ORDINAL_POSITION", 17, 0);

      // A reported -1 becomes 0, and any position already taken for this table is bumped to the
      // next free one, e.g. rows reporting 1, 1, 2 end up at 1, 2, 3.
      if (res.position == -1) {
        res.position = 0;
      }

      while (myPositions.contains(res.position)) res.position++;

      myPositions.add(res.position);

      res.comment = myRs.getString("REMARKS", 12);

      String aincYN = myRs.getString("IS_AUTOINCREMENT", 23);
      res.autoIncrement = "yes".equalsIgnoreCase(aincYN);
      // When the driver gives no IS_AUTOINCREMENT value, Transact-SQL families infer it from the
      // type name, e.g. "int identity" counts as auto-increment.
      if (aincYN == null && myFamilyId.isTransactSql()) {
        res.autoIncrement = res.typeName != null && res.typeName.endsWith(" identity");
      }
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
    return res;
  }

  @Override
  public void onError(DatabaseMetaDataWrapper.TableColumn cur, SQLException e) {
    String title = cur == null ? null : MetaDataUtil.qName(cur.table.schema.database, cur.table.schema.schema, cur.table.name);
    myErrorHandler.addError(title, e);
  }

  /**
   * Cuts the flat column stream into runs that share one table name; each run's item is the table
   * of the current column.
   */
  public static class Grouping extends ClosableIt.GroupingItImpl<DatabaseMetaDataWrapper.Table,DatabaseMetaDataWrapper.TableColumn,DatabaseMetaDataWrapper.TableColumn> {
    protected Grouping(@NotNull ClosableIt<DatabaseMetaDataWrapper.TableColumn> delegate) {
      super(delegate);
    }

    @NotNull
    @Override
    protected GroupIt<DatabaseMetaDataWrapper.TableColumn> createGroupIt(final ClosableIt<DatabaseMetaDataWrapper.TableColumn> it) {
      final String tableName = it.current().table.name;
      return new GroupingItImpl.GroupIt<DatabaseMetaDataWrapper.TableColumn>(it) {
        protected boolean isInGroup(DatabaseMetaDataWrapper.TableColumn item) {
          return Comparing.equal(tableName, item.table.name);
        }
      };
    }

    @Override
    protected DatabaseMetaDataWrapper.Table getItem(ClosableIt<DatabaseMetaDataWrapper.TableColumn> it) {
      return it.current().table;
    }
  }
}
