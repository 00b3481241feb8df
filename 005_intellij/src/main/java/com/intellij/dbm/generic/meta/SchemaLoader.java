/*
 * Builds lazy iterators of catalog names and of schemas, trying database-specific queries before
 * JDBC metadata. Catalogs come from master.sys.databases for Microsoft families, with
 * `getCatalogs` as the fallback when that query throws. Schemas come from each catalog's
 * sys.schemas for Microsoft or from all_users for Oracle. When that source yields nothing, the
 * generic `jdbcSchemas` chain is appended. That chain probes three JDBC strategies in a fixed
 * order and returns the first that yields a row, otherwise one unnamed schema per catalog.
 * Statements and result sets are held in AutoCloseableGuard, released once an iterator owns them
 * and closed in finally.
 */
package com.intellij.dbm.generic.meta;

import com.intellij.database.util.DbUtil;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.dekaf.core.BaseSession;
import org.jetbrains.dekaf.core.DBSession;
import org.jetbrains.dekaf.core.Layouts;
import org.jetbrains.dekaf.jdbc.JdbcIntermediateSession;
import org.jetbrains.dekaf.jdbc.OracleExceptionRecognizer;
import org.jetbrains.dekaf.sql.SqlQuery;

/**
 * Loads catalogs and schemas, using database-specific queries where available and JDBC metadata otherwise.
 */
public class SchemaLoader {
  private static final Logger LOG = Logger.getInstance(SchemaLoader.class);

  /**
   * Only an SQLException from the Microsoft path is caught and logged at debug level. Errors from
   * `jdbcCatalogs` propagate to the caller.
   */
  public static ClosableIt<String> catalogs(DatabaseMetaDataWrapper meta) throws SQLException {
    try {
      if (meta.getFamilyId().isMicrosoft()) {
        return mssqlCatalogs(meta);
      }
    }
    catch (SQLException e) {
      LOG.debug(e);
    }
    return jdbcCatalogs(meta);
  }

  private static ClosableIt<String> mssqlCatalogs(DatabaseMetaDataWrapper meta) throws SQLException {
    // The statement is passed to the iterator as its extra resource. If `executeQuery` throws,
    // `release` is never reached and the finally block closes the statement.
    ClosableIt.AutoCloseableGuard<Statement> statement = new ClosableIt.AutoCloseableGuard<>(meta.getConnection().createStatement());
    try {
      ClosableIt<String> res = new ClosableIt.ResultSetDelegateIt<String>(
        statement.get().executeQuery("select name from master.sys.databases where has_dbaccess(name) = 1"),
        meta.getErrorHandler(), statement.get()) {
        @Override
        protected String calcValue() throws SQLException {
          return myRs.getString("name", 1);
        }
      };
      statement.release();
      return res;
    }
    finally {
      statement.close();
    }
  }

  private static ClosableIt<String> jdbcCatalogs(final DatabaseMetaDataWrapper meta) throws SQLException {
    // No extra resource is given, since the metadata result set is the only thing to close.
    return new ClosableIt.ResultSetDelegateIt<String>(meta.getMetaData().getCatalogs(), meta.getErrorHandler(), null) {
      @Override
      protected String calcValue() throws SQLException {
        return myRs.getString("TABLE_CAT", 1);
      }
    };
  }

  /**
   * `current` is the connection's current catalog and is used by the JDBC strategies. Families
   * other than Microsoft and Oracle go straight to those strategies.
   */
  public static ClosableIt<DatabaseMetaDataWrapper.Schema> schemas(Set<String> catalogs, String current, DatabaseMetaDataWrapper meta) {
    ClosableIt<DatabaseMetaDataWrapper.Schema> specific = null;
    if (meta.getFamilyId().isMicrosoft()) {
      specific = mssqlSchemas(catalogs.iterator(), meta);
    }
    else if (meta.getFamilyId().isOracle()) {
      specific = oracleSchemas(meta);
    }
    if (specific != null) {
      // The JDBC fallback is passed as a supplier, so it is built only when `lazyAppendIfEmpty`
      // invokes it.
      return ClosableIt.lazyAppendIfEmpty(specific, () -> jdbcSchemas(catalogs, current, meta));
    }
    return jdbcSchemas(catalogs, current, meta);
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> oracleSchemas(DatabaseMetaDataWrapper meta) {
    // Wraps the existing connection for one query and is closed in finally. The names are read
    // into a list first, so the returned iterator does not use the session.
    JdbcIntermediateSession intermediateSession = new JdbcIntermediateSession(null, OracleExceptionRecognizer.INSTANCE, meta.getConnection(), false) {
    };
    try {
      DBSession session = new BaseSession(intermediateSession) {};
      SqlQuery<List<String>> query = new SqlQuery<>(
        "select username                                                       \n" +
        "from sys.all_users U                                                  \n" +
        "where exists (select 1 from sys.all_objects where owner = U.username) \n" +
        "   or username = user                                                 \n" +
        "   or username = sys_context('userenv','current_schema')              \n",
        Layouts.listOf(Layouts.oneOf(String.class)));
      // Selects users that own at least one object, plus the session user and the current schema.
      List<String> names = session.query(query).run();
      // PUBLIC is added before sorting with natural order, so the list returned by `run` must be
      // mutable.
      names.add("PUBLIC");
      names.sort(StringUtil::naturalCompare);
      return new ClosableIt.DelegateIt<String, DatabaseMetaDataWrapper.Schema>(names.iterator()) {
        @Override
        protected DatabaseMetaDataWrapper.Schema calcValue(String s) {
          // Each Oracle schema gets "*" as its database value.
          return new DatabaseMetaDataWrapper.Schema(DbUtil.intern(s), "*");
        }
      };
    }
    finally {
      intermediateSession.close();
    }
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> mssqlSchemas(Iterator<String> catalogs, DatabaseMetaDataWrapper meta) {
    // Recursion over the shared iterator: each step consumes one catalog, and the supplier
    // continues with the rest. An exhausted iterator ends the chain with an empty iterator.
    if (!catalogs.hasNext()) {
      return ClosableIt.empty();
    }
    return ClosableIt.lazyAppend(mssqlSchemasInCatalog(DbUtil.intern(catalogs.next()), meta), () -> mssqlSchemas(catalogs, meta));
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> mssqlSchemasInCatalog(final String catalog, DatabaseMetaDataWrapper meta) {
    try {
      ClosableIt.AutoCloseableGuard<Statement> statement = new ClosableIt.AutoCloseableGuard<>(meta.getConnection().createStatement());
      try {
        // escape closing brackets inside the bracket-quoted identifier
        String escaped = catalog == null ? null : catalog.replace("]", "]]");
        ClosableIt<DatabaseMetaDataWrapper.Schema> res = new ClosableIt.ResultSetDelegateIt<DatabaseMetaDataWrapper.Schema>(
          statement.get().executeQuery("select name from [" + escaped + "].sys.schemas"),
          meta.getErrorHandler(), statement.get()) {
          @Override
          protected DatabaseMetaDataWrapper.Schema calcValue() throws SQLException {
            return new DatabaseMetaDataWrapper.Schema(DbUtil.intern(myRs.getString("name", 1)), catalog);
          }
        };
        statement.release();
        return res;
      }
      finally {
        statement.close();
      }
    }
    catch (SQLException e) {
      LOG.debug(e);
      return ClosableIt.empty();
    }
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> jdbcSchemas(Set<String> catalogs, String current, DatabaseMetaDataWrapper meta) {
    try {
      {
        // Strategy 1 calls `getSchemas(catalog, "%")` per catalog. `hasNext` probes it, and an
        // empty iterator is closed in finally before trying the next strategy.
        ClosableIt.AutoCloseableGuard<ClosableIt<DatabaseMetaDataWrapper.Schema>> schemas = new ClosableIt.AutoCloseableGuard<>(jdbcSchemas1(catalogs.iterator(), meta));
        try {
          if (schemas.get().hasNext()) return schemas.release();
        }
        finally {
          schemas.close();
        }
      }
    }
    catch (UnsupportedOperationException | AbstractMethodError e) {
      // driver doesn't support per-catalog schemas, fall back to the next strategy
    }
    {
      // Strategy 2 switches the connection catalog per catalog. Building it has already switched
      // to the first catalog, so the connection is reset to `current` before probing.
      ClosableIt.AutoCloseableGuard<ClosableIt<DatabaseMetaDataWrapper.Schema>> schemas = new ClosableIt.AutoCloseableGuard<>(jdbcSchemas2(catalogs.iterator(), current, meta));
      try {
        JdbcUtil.setCatalogSafe(meta.getConnection(), current);
        if (schemas.get().hasNext()) return schemas.release();
      }
      finally {
        schemas.close();
      }
    }
    {
      // Strategy 3 uses the plain `getSchemas()` call and spreads rows without a catalog over the
      // requested catalogs.
      ClosableIt.AutoCloseableGuard<ClosableIt<DatabaseMetaDataWrapper.Schema>> schemas = new ClosableIt.AutoCloseableGuard<>(jdbcSchemas3(catalogs, current, meta));
      try {
        if (schemas.get().hasNext()) return schemas.release();
      }
      finally {
        schemas.close();
      }
    }
    // Last resort, for example catalogs {A, B} give ("", A) and ("", B), while an empty set gives
    // one ("", null).
    Iterable<String> cats = catalogs;
    if (catalogs.isEmpty()) {
      cats = Collections.singleton(null);
    }
    return new ClosableIt.DelegateIt<String, DatabaseMetaDataWrapper.Schema>(cats.iterator()) {
      @Override
      protected DatabaseMetaDataWrapper.Schema calcValue(String catalog) {
        return new DatabaseMetaDataWrapper.Schema("", catalog);
      }
    };
  }

  /**
   * Rows with a null TABLE_CATALOG are repeated for every requested catalog. With no requested
   * catalogs, such rows take `current` as their database.
   */
  private static ClosableIt<DatabaseMetaDataWrapper.Schema> jdbcSchemas3(final Set<String> catalogs, String current, DatabaseMetaDataWrapper meta) {
    try {
      return new ClosableIt.ResultSetDelegateIt<DatabaseMetaDataWrapper.Schema>(meta.getMetaData().getSchemas(), meta.getErrorHandler(), null) {
        private Iterator<String> myCats = null;
        private DatabaseMetaDataWrapper.Schema myCur = null;

        @Override
        protected DatabaseMetaDataWrapper.Schema calcValue() throws SQLException {
          String schema = myRs.getString("TABLE_SCHEM", 1);
          String catalog = myRs.getString("TABLE_CATALOG", 2);
          return new DatabaseMetaDataWrapper.Schema(DbUtil.intern(schema), catalog == null ? null : DbUtil.intern(catalog));
        }

        @Override
        protected DatabaseMetaDataWrapper.Schema nextImpl() {
          // Pending copies of the remembered row are emitted before the next row is read. For
          // example, catalogs {A, B} and row (S, null) give `skip()`, then (S, A), then (S, B).
          if (myCats != null && myCats.hasNext() && myCur != null) {
            return new DatabaseMetaDataWrapper.Schema(myCur.schema, myCats.next());
          }
          DatabaseMetaDataWrapper.Schema schema = super.nextImpl();
          if (schema == null) return null;
          if (schema.database == null && !catalogs.isEmpty()) {
            myCur = schema;
            myCats = catalogs.iterator();
            return skip();
          }
          if (schema.database == null) schema.database = current;
          return schema;
        }
      };
    }
    catch (SQLException e) {
      // A failing `getSchemas` call is reported to the error handler and yields nothing.
      meta.getErrorHandler().addError(null, e);
      return ClosableIt.empty();
    }
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> jdbcSchemas2(Iterator<String> catalogs, final String current, final DatabaseMetaDataWrapper meta) {
    // Without a current catalog, or with no catalogs, this strategy yields nothing.
    if (!catalogs.hasNext() || current == null) {
      return ClosableIt.empty();
    }
    return ClosableIt.lazyAppend(jdbcSchemasInCatalog2(DbUtil.intern(catalogs.next()), meta), () -> jdbcSchemas2(catalogs, current, meta));
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> jdbcSchemasInCatalog2(final String catalog, DatabaseMetaDataWrapper meta) {
    String dbName = catalog;
    // T-SQL families wrap the catalog in the driver's quote string. For example, with quote " the
    // catalog A becomes "A".
    if (meta.getFamilyId().isTransactSql()) {
      String q = meta.getQuote();
      dbName = q + dbName + q;
    }
    // If the catalog cannot be switched, this catalog contributes no schemas.
    if (JdbcUtil.setCatalogSafe(meta.getConnection(), dbName)) {
      try {
        return new ClosableIt.ResultSetDelegateIt<DatabaseMetaDataWrapper.Schema>(meta.getMetaData().getSchemas(), meta.getErrorHandler(), null) {
          @Override
          protected DatabaseMetaDataWrapper.Schema calcValue() throws SQLException {
            String schema = myRs.getString("TABLE_SCHEM", 1);
            String cat = myRs.getString("TABLE_CATALOG", 2);
            // Rows reporting another catalog, compared case-sensitively, are skipped. A null
            // catalog is kept and attributed to the requested one.
            if (cat != null && !catalog.equals(cat)) {
              return skip();
            }
            return new DatabaseMetaDataWrapper.Schema(DbUtil.intern(schema), catalog);
          }
        };
      }
      catch (Exception ex) {
        // Any exception while opening the result set is reported, and an empty iterator is
        // returned.
        meta.getErrorHandler().addError(null, ex);
      }
    }
    return ClosableIt.empty();
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> jdbcSchemas1(final Iterator<String> catalogs, final DatabaseMetaDataWrapper meta) {
    if (!catalogs.hasNext()) {
      return ClosableIt.empty();
    }
    return ClosableIt.lazyAppend(jdbcSchemasInCatalog1(DbUtil.intern(catalogs.next()), meta), () -> jdbcSchemas1(catalogs, meta));
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> jdbcSchemasInCatalog1(final String catalog, DatabaseMetaDataWrapper meta) {
    ResultSet rs = getSchemas(catalog, meta);
    if (rs != null) {
      try {
        // Guards the result set so it is closed if building the iterator throws. After `release`
        // it belongs to the iterator.
        ClosableIt.AutoCloseableGuard<ResultSet> g = new ClosableIt.AutoCloseableGuard<>(rs);
        try {
          ClosableIt.ResultSetDelegateIt<DatabaseMetaDataWrapper.Schema> res = new ClosableIt.ResultSetDelegateIt<DatabaseMetaDataWrapper.Schema>(rs, meta.getErrorHandler(), null) {
            @Override
            protected DatabaseMetaDataWrapper.Schema calcValue() throws SQLException {
              return new DatabaseMetaDataWrapper.Schema(DbUtil.intern(myRs.getString("TABLE_SCHEM", 1)), catalog);
            }
          };
          g.release();
          return res;
        }
        finally {
          g.close();
        }
      }
      catch (SQLException e) {
        // A failure is logged as a warning and this catalog contributes nothing.
        LOG.warn(e);
      }
    }
    return ClosableIt.empty();
  }

  private static ResultSet getSchemas(String catalog, DatabaseMetaDataWrapper meta) {
    try {
      // The raw catalog name is tried first. On SQLException a quoted name is tried, and null
      // means neither worked.
      return meta.getMetaData().getSchemas(catalog, "%");
    }
    catch (SQLException ex) {
      try {
        String q = meta.getQuote();
        return meta.getMetaData().getSchemas(q + catalog + q, "%");
      }
      catch (SQLException ex2) {
        return null;
      }
    }
  }
}
