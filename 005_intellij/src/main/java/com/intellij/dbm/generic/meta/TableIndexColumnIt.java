/*
 * Reads index rows from a JDBC metadata result set into index-column records for one table, and
 * groups consecutive columns into indexes by name. Rows with an empty table name, statistic rows,
 * and rows for another table or schema are skipped. When a row's column name holds a
 * comma-separated list, calcValue saves the row in a template and the list in a buffer. nextImpl
 * then serves one record per listed column before it reads further rows.
 */
package com.intellij.dbm.generic.meta;

import com.intellij.database.model.DasIndex;
import com.intellij.database.util.ErrorHandler;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class TableIndexColumnIt extends ClosableIt.ResultSetClosableIt<DatabaseMetaDataWrapper.TableIndexColumn> {
  /**
   * Splits on commas with any surrounding whitespace, e.g. "a , b" gives a and b.
   */
  public static final Pattern COLUMN_SPLITTER_PATTERN = Pattern.compile("\\s*,\\s*");
  /**
   * Copy of the row whose column list is being expanded; each expanded record starts as a copy of
   * it.
   */
  private final DatabaseMetaDataWrapper.TableIndexColumn myTemplate;
  private final DatabaseMetaDataWrapper.Table myTable;

  private String[] mySubColumns;
  /**
   * Next entry of mySubColumns to emit, or -1 when no list is pending.
   */
  private int mySubIdx = -1;

  public TableIndexColumnIt(@NotNull ResultSet rs, @NotNull ErrorHandler errorHandler, @NotNull DatabaseMetaDataWrapper.Table table) throws SQLException {
    super(rs, errorHandler);
    myTable = table;
    // Must run after myTable is set, because createStorage builds the index on myTable.
    myTemplate = createStorage();
  }

  @NotNull
  @Override
  protected DatabaseMetaDataWrapper.TableIndexColumn createStorage() {
    return new DatabaseMetaDataWrapper.TableIndexColumn(new DatabaseMetaDataWrapper.TableIndex(myTable, ""));
  }

  @Override
  protected DatabaseMetaDataWrapper.TableIndexColumn calcValue() throws SQLException {
    DatabaseMetaDataWrapper.TableIndexColumn res = getStorageToFill();
    try {
      String name = myRs.getString("TABLE_NAME", 3);
      if (StringUtil.isEmpty(name)) {
        return skip();
      }
      res.index.type = myRs.getShort("TYPE", 7);
      // TYPE 0 is DatabaseMetaData.tableIndexStatistic, a table statistics row rather than an
      // index column.
      if (res.index.type == 0) {
        return skip();
      }
      myRs.getString("TABLE_CAT", 1);
      String schema = StringUtil.notNullize(myRs.getString("TABLE_SCHEM", 2), myTable.schema.schema);

      if (!Comparing.equal(schema, myTable.schema.schema)) {
        return skip();
      }

      if (!Comparing.equal(name, myTable.name)) {
        return skip();
      }

      res.index.nonUnique = myRs.getBoolean("NON_UNIQUE", 4);
      res.index.name = myRs.getString("INDEX_NAME", 6);
      String ascOrDesc = myRs.getString("ASC_OR_DESC", 10);
      // An ASC_OR_DESC of A or D, in either case, maps to ascending or descending; null or any
      // other value means no sorting.
      res.sorting = "a".equalsIgnoreCase(ascOrDesc) ? DasIndex.Sorting.ASCENDING : "d".equalsIgnoreCase(ascOrDesc) ? DasIndex.Sorting.DESCENDING : DasIndex.Sorting.NONE;
      res.index.qualifier = myRs.getString("INDEX_QUALIFIER", 5);

      res.position = myRs.getShort("ORDINAL_POSITION", 8);
      res.name = myRs.getString("COLUMN_NAME", 9);

      // a single row may list several comma-separated columns; they are returned one by one from nextImpl()
      String[] columnNames = res.name == null ? new String[0] : COLUMN_SPLITTER_PATTERN.split(res.name, 0);
      if (columnNames.length > 1) {
        for (int i = 0; i < columnNames.length; i++) {
          columnNames[i] = StringUtil.unquoteString(columnNames[i]);
        }
        // The multi-column row itself yields no record; only its unquoted parts are emitted, e.g.
        // "a", b become a and b.
        myTemplate.assign(res);
        mySubColumns = columnNames;
        mySubIdx = 0;

        return skip();
      }
      if (!StringUtil.isEmpty(res.name)) {
        res.name = StringUtil.unquoteString(res.name);
      }
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
    return res;
  }

  @Override
  protected DatabaseMetaDataWrapper.TableIndexColumn nextImpl() {
    if (mySubIdx == -1 || mySubColumns == null) {
      return super.nextImpl();
    }

    // Each record copies the template, so all parts share the row's index fields and
    // ORDINAL_POSITION and differ only in name.
    DatabaseMetaDataWrapper.TableIndexColumn res = getStorageToFill();
    res.assign(myTemplate);

    res.name = mySubColumns[mySubIdx];
    mySubIdx++;
    // After the last part, e.g. the third of three, the buffer is cleared so that the next call
    // reads the result set again.
    if (mySubIdx >= mySubColumns.length) {
      mySubIdx = -1;
      mySubColumns = null;
    }
    return res;
  }

  @Override
  public void onError(DatabaseMetaDataWrapper.TableIndexColumn cur, SQLException e) {
    String title = cur == null ? null : MetaDataUtil.qName(cur.index.table.schema.database, cur.index.table.schema.schema, cur.index.table.name);
    myErrorHandler.addError(title, e);
  }

  public static class Grouping extends ClosableIt.GroupingItImpl<DatabaseMetaDataWrapper.TableIndex, DatabaseMetaDataWrapper.TableIndexColumn, DatabaseMetaDataWrapper.TableIndexColumn> {
    protected Grouping(@NotNull ClosableIt<DatabaseMetaDataWrapper.TableIndexColumn> delegate) {
      super(delegate);
    }

    @NotNull
    @Override
    protected GroupIt<DatabaseMetaDataWrapper.TableIndexColumn> createGroupIt(final ClosableIt<DatabaseMetaDataWrapper.TableIndexColumn> it) {
      // Runs of columns with the same index name form one index group.
      final String indexName = it.current().index.name;
      return new GroupingItImpl.GroupIt<DatabaseMetaDataWrapper.TableIndexColumn>(it) {
        protected boolean isInGroup(DatabaseMetaDataWrapper.TableIndexColumn item) {
          return Comparing.equal(indexName, item.index.name);
        }
      };
    }

    @Override
    protected DatabaseMetaDataWrapper.TableIndex getItem(ClosableIt<DatabaseMetaDataWrapper.TableIndexColumn> it) {
      return it.current().index;
    }
  }
}
