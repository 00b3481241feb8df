/*
 * Reads database metadata through three helpers. SpecNamer invents distinct specific names for
 * overloaded routines when the metadata gives none. ResultSetWrapper reads columns by
 * case-insensitive name, falling back to a position. qName builds dotted qualified names. wrap
 * picks the reader: one with no rows for null, a batching reader for remote result sets, or a
 * direct delegate otherwise. Callers step rows with next and read values through getObject, which
 * returns null for missing or out-of-range columns.
 */
package com.intellij.dbm.generic.meta;

import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.JdbcUtil;
import com.intellij.dbm.common.DbmObject;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;
import com.intellij.util.text.ReverseCharSequence;

import gnu.trove.TObjectIntHashMap;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MetaDataUtil {

  /**
   * Keeps one counter per package-qualified routine name. getSpecName reads the counter and finish
   * advances it.
   */
  static public class SpecNamer {
    TObjectIntHashMap<String> counts = new TObjectIntHashMap<String>();

    @NotNull
    public String getSpecName(@Nullable String spec, @NotNull String name, @Nullable String cat) {
      // A name is generated only when the metadata gave none or just repeated the plain name. With
      // name F, package P and no counter yet, the key is P/F, the counter is 0 and the result is
      // P/F&&DG_0; after one finish call the same input gives P/F&&DG_1.
      if (spec == null || Comparing.equal(spec, name)) {
        String nonSpec = getSpecificName(name, name, cat); // not a mistake - name useful for identifying all overloaded variants
        int cnt = 0;
        if (counts.containsKey(nonSpec)) {
          cnt = counts.get(nonSpec);
        }
        // The counter is stored unchanged so the key exists, and repeated calls for one routine's
        // arguments keep returning the same name.
        counts.put(nonSpec, cnt);
        spec = name + "&&DG_" + cnt;
      }
      return ObjectUtils.assertNotNull(getSpecificName(spec, name, cat));
    }

    /**
     * The counter advances only in the cases where getSpecName generates a name; a distinct
     * supplied specific name leaves it alone.
     */
    public void finish(@Nullable String spec, @NotNull String name, @Nullable String cat) {
      if (spec == null || Comparing.equal(spec, name)) {
        String nonSpec = getSpecificName(name, name, cat);
        int cnt = 0;
        if (counts.containsKey(nonSpec)) {
          cnt = counts.get(nonSpec);
        }
        counts.put(nonSpec, ++cnt);
      }
    }
  }

  /**
   * A null or blank specific name falls back to the plain name before the package prefix is added.
   */
  @Nullable
  private static String getSpecificName(@Nullable String specificName, @NotNull String curName, @Nullable String pack) {
    if (StringUtil.isEmptyOrSpaces(specificName)) {
      specificName = curName;
    }
    specificName = getProcName(specificName, pack);
    return specificName;
  }

  @NotNull
  public static String getProcName(@NotNull String name, @Nullable String packageName) {
    return packageName == null ? name : packageName + "/" + name;
  }

  public abstract static class ResultSetWrapper {
    @Nullable
    protected final ResultSet myDelegate;
    @NotNull
    protected final TObjectIntHashMap<String> myColumnMap;
    protected final int myColumnCount;

    public ResultSetWrapper(@Nullable ResultSet rs) throws SQLException {
      myDelegate = rs;
      // Both the name and the label of each column map to its 1-based index, matched
      // case-insensitively. Labels are stored second, so a label equal to another column's name
      // overwrites that entry. A null result set leaves the map empty and the count at zero.
      myColumnMap = new TObjectIntHashMap<String>(CaseInsensitiveStringHashingStrategy.INSTANCE);
      ResultSetMetaData metaData = rs == null ? null : rs.getMetaData();
      myColumnCount = metaData == null ? 0 : metaData.getColumnCount();
      for (int i = 0; i < myColumnCount; i++) {
        myColumnMap.put(metaData.getColumnName(i + 1), i + 1);
        myColumnMap.put(metaData.getColumnLabel(i + 1), i + 1);
      }
    }

    @Contract("!null->!null")
    public static ResultSetWrapper wrap(@Nullable ResultSet rs) throws SQLException {
      if (rs == null) {
        return createEmpty();
      }
      RemoteResultSet remoteResultSet = RemoteUtil.castToRemote(rs, RemoteResultSet.class);
      if (remoteResultSet != null) {
        return new RemoteResultSetWrapper(rs, remoteResultSet);
      }
      return new LocalResultSetWrapper(rs);
    }

    @Nullable
    private static ResultSetWrapper createEmpty() throws SQLException {
      return new ResultSetWrapper(null) {

        @Override
        public boolean next() throws SQLException {
          return false;
        }

        @NotNull
        @Override
        public Object getObject(String column, int colNum) throws SQLException {
          throw new IllegalStateException();
        }
      };
    }

    public static void close(@Nullable ResultSetWrapper wrapper) {
      try {
        ResultSet delegate = wrapper == null ? null : wrapper.myDelegate;
        if (delegate != null) delegate.close();
      }
      catch (Exception ignore) {
      }
    }

    public abstract boolean next() throws SQLException;

    @Nullable
    public abstract Object getObject(String column, int colNum) throws SQLException;


    public boolean getBoolean(String column, int colNum) throws SQLException {
      return Boolean.TRUE.equals(getObject(column, colNum));
    }

    public int getInt(String column, int colNum, int def) throws SQLException {
      Object o = getObject(column, colNum);
      // Numbers are truncated and strings parsed, so "42" gives 42, while "x" or null gives def.
      return o instanceof Number ? ((Number)o).intValue() : o instanceof String ? StringUtil.parseInt((String)o, def) : def;
    }

    public short getShort(String column, int colNum) throws SQLException {
      Object o = getObject(column, colNum);
      return o instanceof Number ? ((Number)o).shortValue() : 0;
    }

    @Nullable
    public String getString(String column, int colNum) throws SQLException {
      Object o = getObject(column, colNum);
      return o instanceof String?(String)o:null;
    }


    @NotNull
    public <T> List<T> list(@NotNull String columnName, int colNum, @Nullable ErrorHandler errorHandler) throws SQLException {
      List<T> retVal = new ArrayList<T>();
      try {
        while (next()) {
          //noinspection unchecked
          retVal.add((T)getObject(columnName, colNum));
        }
      }
      catch (SQLException e) {
        throw e;
      }
      catch (Exception e) {
        String message = e.getMessage();
        if (errorHandler != null) {
          // The title stays null if the message already names the column.
          errorHandler.addError(message != null && message.contains(columnName) ? null : columnName + " unavailable", e);
        }
      }
      finally {
        JdbcUtil.closeResultSetSafe(myDelegate);
      }
      return retVal;
    }

    protected int getColumnIndex(String column, int colNum) {
      // The Trove map returns 0 for a missing key, so 0 means absent here. Example: with 20
      // columns and no matching name, colNum 20 gives 20, while colNum 21 is out of range and
      // gives 0, which getObject turns into null.
      int i = myColumnMap.get(column);
      if (i == 0) {
        i = colNum;
      }
      return i < 1 || i > myColumnCount ? 0 : i;
    }
  }

  static class LocalResultSetWrapper extends ResultSetWrapper {
    public LocalResultSetWrapper(ResultSet rs) throws SQLException {
      super(rs);
    }

    @Override
    public boolean next() throws SQLException {
      return myDelegate.next();
    }

    @Nullable
    @Override
    public Object getObject(String column, int colNum) throws SQLException {
      int i = getColumnIndex(column, colNum);
      return i == 0 ? null : myDelegate.getObject(i);
    }
  }

  /**
   * Pulls rows from the remote side in batches of up to 100 and walks each batch by index.
   */
  static class RemoteResultSetWrapper extends ResultSetWrapper {
    private RemoteResultSet myResultSet;
    @Nullable
    private List<Object[]> myRows;
    private int myPosition;
    private boolean myFinished;

    public RemoteResultSetWrapper(ResultSet rs, @NotNull RemoteResultSet remoteResultSet) throws SQLException {
      super(rs);
      myResultSet = remoteResultSet;
    }

    @Override
    public boolean next() throws SQLException {
      if (myFinished) return false;
      myPosition++;
      // A batch is fetched on the first call or when the current one is used up. A batch shorter
      // than 100 means the source is exhausted, so no further fetch is made. Example: 250 rows
      // arrive as 100, 100 and 50, and after the last of the 50 next returns false from then on.
      if (myRows == null || myPosition == myRows.size()) {
        myFinished = myRows != null && myRows.size() < 100;
        try {
          myRows = myFinished ? null : myResultSet.getObjects(100, "", 204800);
        }
        catch (RemoteException e) {
          myRows = null;
          throw new SQLException(e);
        }
        myPosition = 0;
      }
      return myRows != null && !myRows.isEmpty();
    }

    @Nullable
    @Override
    public Object getObject(String column, int colNum) {
      int i = getColumnIndex(column, colNum);
      // Column indexes are 1-based and row arrays 0-based, hence i - 1.
      return i == 0 ? null : myRows.get(myPosition)[i - 1];
    }
  }

  @NotNull
  public static String qName(@Nullable DbmObject obj) {
    // Walks from the object up through its parents, appending each name reversed with dots between
    // them. It then reverses the whole buffer, so the root comes first and each name reads
    // forwards. Example: column ab in table xy gives ba.yx, which reverses to xy.ab.
    StringBuilder res = new StringBuilder();
    while (obj != null) {
      if (res.length() != 0) res.append(".");
      res.append(new ReverseCharSequence(obj.getName()));
      obj = obj.getDbParent();
    }
    return res.reverse().toString();
  }

  @NotNull
  public static String qName(@NotNull String... s) {
    return StringUtil.join(s, ".");
  }
}
