/*
 * Wraps a JDBC DatabaseMetaData and turns its result sets into closable iterators of plain holder
 * objects: schemas, tables, columns, keys, foreign keys, indexes, routines and routine arguments.
 * The create factory picks a subclass for Sybase, Postgres or Oracle, and each subclass calls the
 * base listing and then filters it or appends to it. Many optional driver calls send their
 * SQLException to the shared ErrorHandler and yield null, an empty result, or a retry with broader
 * arguments, so one failing query does not stop a whole load. Routine listings join a procedure
 * part and a function part through append. The holders copy one another field by field through
 * Assignable.assign.
 */
package com.intellij.dbm.generic.meta;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.Function;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.OpenTHashSet;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds one connection, its metadata, the database family and the error handler for the whole
 * lifetime of a load; family-specific behaviour comes only from the subclasses that create
 * returns.
 */
@SuppressWarnings({"TryFinallyCanBeTryWithResources", "Duplicates"})
public class DatabaseMetaDataWrapper {
  private static final Logger LOG = Logger.getInstance(DatabaseMetaDataWrapper.class);

  private final Connection myConnection;
  private final DatabaseMetaData myMetaData;
  private final DatabaseFamilyId myFamilyId;
  private final ErrorHandler myErrorHandler;
  // Null until getQuote first succeeds or falls back; after that the cached value is reused.
  private String myQuote;

  // Lists catalog names through SchemaLoader into a case-insensitive set, so names that differ
  // only in case collapse into one entry. If the connection's current catalog matches a listed
  // name, the listed spelling is returned in its place: a connection reporting "mydb" against a
  // listed "MyDB" yields "MyDB". If listing throws SQLException, the set holds only the current
  // catalog, or nothing when that is null. An SQLException from getCatalog itself is not caught.
  @NotNull
  private Pair<Set<String>, String> getCatalogsToLoad() throws SQLException {
    String currentCatalog = myConnection.getCatalog();
    OpenTHashSet<String> catalogs = new OpenTHashSet<String>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    try {
      try (ClosableIt<String> it = SchemaLoader.catalogs(this)) {
        it.filter(Conditions.notNull());
        JBIterable.once(it).addAllTo(catalogs);
        if (currentCatalog != null && catalogs.contains(currentCatalog)) {
          // get(index(...)) returns the element stored in the set, not the argument, which is how
          // the listed spelling is picked up.
          currentCatalog = catalogs.get(catalogs.index(currentCatalog));
        }
      }
    }
    catch (SQLException ignored) {
      ContainerUtil.addIfNotNull(catalogs, currentCatalog);
    }
    return Pair.create(catalogs, currentCatalog);
  }

  // Loads schemas for every catalog from getCatalogsToLoad and sorts them by database, then by
  // schema name. Because it is a TreeSet, two entries with equal database and schema names keep
  // only the first one added. A non-null schemaFilter gets (database, schema) for each entry, and
  // returning false drops that entry.
  @NotNull
  public TreeSet<Schema> listSchemasToLoad(@Nullable PairProcessor<String, String> schemaFilter) throws SQLException {
    Pair<Set<String>, String> pair = getCatalogsToLoad();
    Set<String> catalogs = pair.first;
    String currentCatalog = pair.second;
    LOG.debug("loading list schemas from " + StringUtil.join(catalogs, ", "));
    try (ClosableIt<Schema> it = SchemaLoader.schemas(catalogs, currentCatalog, this)) {
      TreeSet<Schema> result = new TreeSet<Schema>((o1, o2) -> {
        final int res = Comparing.compare(o1.database, o2.database);
        if (res != 0) return res;
        return Comparing.compare(o1.schema, o2.schema);
      });
      for (Schema s : JBIterable.once(it)) {
        if (schemaFilter != null && !schemaFilter.process(s.database, s.schema)) continue;
        result.add(s);
      }
      return result;
    }
  }

  // Uses the dialect's quoting, with both boolean flags false, when a dialect is given; otherwise
  // the data source decides whether quoting is needed.
  static String quoteIfNeeded(@Nullable String name, @NotNull DataSource dataSource, @Nullable DatabaseDialect dialect) {
    return dialect != null ? dialect.quoteIdentifier(name, false, false) :
           dataSource.quoteIdentifierIfNeeded(name);
  }

  public Connection getConnection() {
    return myConnection;
  }

  @NotNull
  public DatabaseFamilyId getFamilyId() {
    //noinspection ConstantConditions
    return myFamilyId;
  }

  // Checks Sybase, then Postgres, then Oracle, and the first family that matches picks the
  // subclass; every other family gets the base wrapper.
  @NotNull
  public static DatabaseMetaDataWrapper create(@NotNull Connection connection,
                                               @NotNull DatabaseMetaData data,
                                               @NotNull ErrorHandler handler,
                                               @NotNull DatabaseFamilyId familyId) {
    if (familyId.isSybase()) return new SybaseMetadataWrapper(connection, data, handler, familyId);
    if (familyId.isPostgres()) return new PostgresMetadataWrapper(connection, data, handler, familyId);
    if (familyId.isOracle()) return new OracleMetadataWrapper(connection, data, handler, familyId);
    return new DatabaseMetaDataWrapper(connection, data, handler, familyId);
  }

  // Protected so that outside code obtains instances through create and so gets the
  // family-specific subclass.
  protected DatabaseMetaDataWrapper(@NotNull Connection connection,
                                    @NotNull DatabaseMetaData data,
                                    @NotNull ErrorHandler handler,
                                    @NotNull DatabaseFamilyId familyId) {
    myConnection = connection;
    myMetaData = data;
    myErrorHandler = handler;
    myFamilyId = familyId;
  }

  // The all flag is not read. The whole sorted set is built before the iterator is returned, so
  // SQL errors from listing surface from this call and not while iterating.
  @NotNull
  public ClosableIt<Schema> schemas(boolean all) throws SQLException {
    return new ClosableIt.DelegateIt<Schema, Schema>(listSchemasToLoad(null).iterator()) {
      @Override
      protected Schema calcValue(Schema cur) {
        return cur;
      }
    };
  }

  // Delegates to tablesInner, then drops rows whose type contains "TEMPORARY" in any case, such as
  // "GLOBAL TEMPORARY"; rows with a null type are kept. The subclass overrides call this first and
  // add their own filters on top.
  @NotNull
  public ClosableIt<? extends Table> tables(@NotNull Schema schema, @Nullable String namePattern, @NotNull String[] types)
    throws SQLException {
    ClosableIt<? extends Table> tableIt = tablesInner(schema, namePattern, types);
    tableIt.filter(tab -> tab.type == null || !StringUtil.containsIgnoreCase(tab.type, "TEMPORARY"));
    return tableIt;
  }

  @NotNull
  public ClosableIt<Routine> routines(@NotNull final Schema schema, @Nullable String pkg, @Nullable String namePattern)
    throws SQLException {
    // A driver that reports no catalog term gets the pkg argument in the JDBC catalog slot.
    // Otherwise the schema's database is sent, with null turned into "", which JDBC reads as
    // "objects without a catalog".
    final boolean noCatalog = StringUtil.isEmpty(myMetaData.getCatalogTerm());
    final String requestCatalog = noCatalog ? pkg : StringUtil.notNullize(schema.database);
    // Procedures come first. The function query is handed over as a factory, so it is not run by
    // this call and an SQLException it throws goes to the error handler through append.
    return append(getProceduresInner(requestCatalog, schema, namePattern, noCatalog),
                  () -> getFunctionsInner(requestCatalog, schema, namePattern, noCatalog));
  }

  // Same request as getFunctionsInner except that it calls getProcedures and passes true as
  // RoutineIt's last flag; errors are not caught here.
  @NotNull
  private RoutineIt getProceduresInner(String requestCatalog,
                                       @NotNull Schema schema,
                                       @Nullable String namePattern,
                                       boolean noCatalog) throws SQLException {
    return new RoutineIt(myMetaData.getProcedures(requestCatalog, schema.schema, namePattern),
                         myErrorHandler, myFamilyId, schema, noCatalog, true);
  }

  // Returns null when the driver has no usable getFunctions: either an AbstractMethodError, which
  // an older JDBC driver raises for the missing method, or an SQLException whose message
  // isUnimplemented accepts. Any other SQLException is rethrown.
  @Nullable
  private RoutineIt getFunctionsInner(String requestCatalog,
                                      @NotNull Schema schema,
                                      @Nullable String namePattern,
                                      boolean noCatalog) throws SQLException {
    ResultSet rs = null;
    try {
      rs = myMetaData.getFunctions(requestCatalog, schema.schema, namePattern);
    }
    catch (AbstractMethodError ignore) {
    }
    catch (SQLException e) {
      if (!isUnimplemented(e)) throw e;
    }
    return rs == null ? null : new RoutineIt(rs, myErrorHandler, myFamilyId, schema, noCatalog, false);
  }

  // Chains head with each non-null factory in tail, in order, through ClosableIt.lazyAppend. Each
  // factory is wrapped by handleExceptions, so a failing later part is reported and yields null
  // instead of throwing out of the chain.
  @SuppressWarnings("unchecked")
  protected <T> ClosableIt<T> append(ClosableIt<T> head, ThrowableComputable<ClosableIt<T>, SQLException>... tail) {
    ClosableIt<T> res = head;
    for (ThrowableComputable<ClosableIt<T>, SQLException> fac : tail) {
      if (fac != null) res = ClosableIt.lazyAppend(res, handleExceptions(fac));
    }
    return res;
  }

  // Turns an SQLException from the computation into an error-handler entry with no message and a
  // null result; other exceptions pass through.
  private <T> Factory<T> handleExceptions(final ThrowableComputable<T, SQLException> fac) {
    return () -> {
      try {
        return fac.compute();
      }
      catch (SQLException e) {
        myErrorHandler.addError(null, e);
        return null;
      }
    };
  }

  // Primary-key rows for one table, grouped so that each TableKey comes with its columns.
  @NotNull
  public ClosableIt.GroupingIt<TableKey, TableKeyColumn> tableKeys(@NotNull Table table) throws SQLException {
    return new TableKeyColumnIt.Grouping(
      new TableKeyColumnIt(
        myMetaData.getPrimaryKeys(table.schema.database, table.schema.schema, table.name),
        myErrorHandler, table));
  }

  @NotNull
  public ClosableIt.GroupingIt<Table, TableColumn> tableColumns(@NotNull Schema schema,
                                                                @Nullable String namePattern,
                                                                @Nullable Iterable<String> expectedTables)
    throws SQLException {
    return new TableColumnIt.Grouping(getTableColumnsInner(schema, namePattern, expectedTables));
  }

  // Has two modes. With a name pattern, or with no expectedTables, it makes one getColumns call;
  // the assert forbids passing both. Otherwise it first tries one schema-wide query and falls back
  // to per-table queries for the listed tables. If the schema-wide query throws, it is logged, the
  // iterator starts from null, and the expected tables are then queried one by one.
  @NotNull
  protected ClosableIt<TableColumn> getTableColumnsInner(@NotNull final Schema schema,
                                                         @Nullable String namePattern,
                                                         @Nullable final Iterable<String> expectedTables) throws SQLException {
    if (namePattern != null || expectedTables == null) {
      assert expectedTables == null;
      return getTableColumnsInner2(schema, namePattern);
    }

    ClosableIt<TableColumn> it = null;
    try {
      it = getTableColumnsInner2(schema, null);
    }
    catch (SQLException e) {
      // ok, we'll descend "manually"
      LOG.debug(e);
    }

    return new ClosableIt.LazyAppendableClosableIt<TableColumn>(it) {
      // Null means that no per-table pass will run; currentChanged clears it once the shared
      // result has proved it spans several tables.
      private Iterator<String> myTableIt = expectedTables.iterator();
      private String myCurrentTable = null;
      // Set once nextIt begins, so columns coming from the per-table queries are no longer tracked
      // and cannot cancel the pass.
      private boolean myExpectedMode;

      // Records the first table name seen in the schema-wide result. When the current row then
      // shows a different name, the per-table pass is cancelled: a bulk result that moves from A's
      // columns to B's columns needs no further queries.
      protected void currentChanged() {
        if (myTableIt != null && !myExpectedMode) {
          TableColumn current = current();
          String name = current == null ? null : current.table.name;
          if (!Comparing.equal(myCurrentTable, name)) {
            if (myCurrentTable == null) {
              myCurrentTable = name;
            }
            else {
              myTableIt = null;
              myCurrentTable = null;
            }
          }
        }
      }

      @Override
      protected @Nullable ClosableIt<? extends TableColumn> nextIt() {
        if (myTableIt != null) {
          myExpectedMode = true;
          while (myTableIt.hasNext()) {
            String table = myTableIt.next();
            // Skips the table whose columns the schema-wide result already delivered, so its
            // columns are not listed twice.
            if (Comparing.equal(table, myCurrentTable)) continue;
            try {
              return getTableColumnsInner2(schema, table);
            }
            catch (SQLException e) {
              // A failure for one table is reported under that table's name, and the loop goes on
              // to the next table.
              myErrorHandler.addError("failed to retrieve columns for " + table, e);
            }
          }
        }
        return null;
      }
    };
  }

  // A null database becomes "", meaning no catalog in JDBC; a null table pattern becomes "%", and
  // every column is requested with "%".
  @NotNull
  private ClosableIt<TableColumn> getTableColumnsInner2(@NotNull Schema schema, @Nullable String namePattern) throws SQLException {
    return new TableColumnIt(
      myMetaData.getColumns(StringUtil.notNullize(schema.database), schema.schema,
                            StringUtil.notNullize(namePattern, "%"), "%"),
      myErrorHandler, myFamilyId, schema);
  }

  @NotNull
  public ClosableIt.GroupingIt<Routine, RoutineArgument> routineArguments(@NotNull Schema schema,
                                                                          @Nullable String namePattern,
                                                                          @NotNull Function<Routine, DasRoutine.Kind> kindProvider)
    throws SQLException {
    return new RoutineArgumentIt.Grouping(
      routineArgumentsInner(schema, namePattern, kindProvider));
  }

  // Unlike routines, a driver with no catalog term gets schema.database unchanged, possibly null,
  // rather than a package name. Procedure arguments come first, and function arguments are
  // appended through the same error-reporting factory.
  @NotNull
  public ClosableIt<RoutineArgument> routineArgumentsInner(@NotNull final Schema schema,
                                                           @Nullable String namePattern,
                                                           @NotNull final Function<Routine, DasRoutine.Kind> kindProvider)
    throws SQLException {
    boolean noCatalog = StringUtil.isEmpty(myMetaData.getCatalogTerm());
    String requestCatalog = noCatalog ? schema.database : StringUtil.notNullize(schema.database);
    return append(getProcedureArgumentsInner(requestCatalog, schema, namePattern, kindProvider, noCatalog),
                  () -> getFunctionArgumentsInner(requestCatalog, schema, namePattern, kindProvider, noCatalog));
  }

  @NotNull
  private ClosableIt<RoutineArgument> getProcedureArgumentsInner(String requestCatalog,
                                                                 @NotNull Schema schema,
                                                                 @Nullable String namePattern,
                                                                 @NotNull Function<Routine, DasRoutine.Kind> kindProvider,
                                                                 boolean noCatalog) throws SQLException {
    // Builds a temporary Schema only to carry requestCatalog into the query; the resulting
    // arguments still refer to the caller's schema.
    ResultSet rs = getRoutineArgumentsWrapper(new Schema(schema.schema, requestCatalog), namePattern);
    // A null result set, which getRoutineArgumentsWrapper returns only for SQLite, becomes an
    // empty iterator.
    if (rs == null) return ClosableIt.empty();

    return new RoutineArgumentIt(rs, myErrorHandler, myFamilyId, schema, noCatalog, kindProvider, true);
  }

  // Same fallback rules as getFunctionsInner: a missing or unimplemented getFunctionColumns yields
  // null, and other SQLExceptions are rethrown. The null column pattern asks for all parameters.
  @Nullable
  private ClosableIt<RoutineArgument> getFunctionArgumentsInner(String requestCatalog,
                                                                @NotNull Schema schema,
                                                                @Nullable String namePattern,
                                                                @NotNull Function<Routine, DasRoutine.Kind> kindProvider,
                                                                boolean noCatalog) throws SQLException {
    ResultSet rs = null;
    try {
      rs = myMetaData.getFunctionColumns(requestCatalog, schema.schema, namePattern, null);
    }
    catch (AbstractMethodError e) {/*ignore*/}
    catch (SQLException e) {
      if (!isUnimplemented(e)) throw e;
    }
    return rs == null ? null : new RoutineArgumentIt(rs, myErrorHandler, myFamilyId, schema, noCatalog, kindProvider, false);
  }

  // A heuristic based on the message text. The substring test is case-sensitive: "Method not
  // implemented" matches, "Feature Not Supported" does not. A null message counts as implemented,
  // so the caller rethrows.
  private static boolean isUnimplemented(SQLException e) {
    String message = e.getMessage();
    return message != null && (message.contains("implemented") || message.contains("not supported"));
  }

  @NotNull
  public ClosableIt.GroupingIt<TableFKey, TableFKeyColumn> tableFKeyColumns(@NotNull Table table) throws SQLException {
    return new TableFKeyColumnIt.Grouping(
      new TableFKeyColumnIt(
        myMetaData.getImportedKeys(table.schema.database, table.schema.schema, table.name),
        myErrorHandler, table));
  }

  // Index rows for one table, grouped per index. The wrapper may retry the request with quoted
  // names.
  @NotNull
  public ClosableIt.GroupingIt<TableIndex, TableIndexColumn> tableIndexColumns(@NotNull Table table) throws SQLException {
    return new TableIndexColumnIt.Grouping(
      new TableIndexColumnIt(
        getTableIndexColumnsWrapper(table),
        myErrorHandler, table));
  }

  @NotNull
  public ClosableIt<TableColumn> tableVersionColumns(@NotNull Table table) throws SQLException {
    return new TableVersionColumnIt(
      myMetaData.getVersionColumns(table.schema.database, table.schema.schema, table.name),
      myErrorHandler, table);
  }

  // First asks for arguments matching namePattern, with "%" when it is null. A
  // NullPointerException from the driver is treated as "no data" only for SQLite and rethrown for
  // every other family. Any SQLException triggers a retry with "%", which drops the name filter
  // and returns arguments of every routine in the schema; an exception from that retry propagates.
  @Nullable
  private ResultSet getRoutineArgumentsWrapper(@NotNull Schema schema, @Nullable String namePattern) throws SQLException {
    try {
      return myMetaData.getProcedureColumns(schema.database, schema.schema, StringUtil.notNullize(namePattern, "%"), null);
    }
    catch (NullPointerException e) {
      if (myFamilyId.isSqlite()) {
        LOG.debug(e);
        return null;
      }
      throw e;
    }
    catch (SQLException e) {
      return myMetaData.getProcedureColumns(schema.database, schema.schema, "%", null);
    }
  }

  // Requests all indexes (unique=false) and allows approximate statistics (approximate=true). If
  // the driver rejects the plain names, the request is repeated with each of catalog, schema and
  // table wrapped in getQuote's string, e.g. my table becomes "my table". If the retry fails too,
  // the first exception is thrown and the second is discarded.
  private ResultSet getTableIndexColumnsWrapper(@NotNull Table table) throws SQLException {
    try {
      return myMetaData.getIndexInfo(table.schema.database, table.schema.schema, table.name, false, true);
    }
    catch (SQLException ex) {
      // retry with quoted identifiers, report the original error if that fails too
      try {
        String q = getQuote();
        return myMetaData.getIndexInfo(q + table.schema.database + q, q + table.schema.schema + q, q + table.name + q, false, true);
      }
      catch (SQLException ex2) {
        throw ex;
      }
    }
  }

  // The identifier quote string is fetched once and cached. On SQLException the standard double
  // quote is cached instead and the error is reported, so later calls do not query again.
  public String getQuote() {
    if (myQuote == null) {
      try {
        myQuote = myMetaData.getIdentifierQuoteString();
      }
      catch (SQLException e) {
        myQuote = "\""; // fall back to the standard double quote
        myErrorHandler.addError(null, e);
      }
    }
    return myQuote;
  }

  // Trims each reported type and removes duplicates, with null turned into ""; the order is that
  // of a hash set. An empty result returns null rather than an empty array, which getTables reads
  // as "all types".
  public String[] getAllTableTypes() throws SQLException {
    Set<String> tableTypes = ContainerUtil.newHashSet();
    for (String type: JdbcUtil.resultSetToListSafe(myMetaData.getTableTypes(), "TABLE_TYPE", myErrorHandler)) {
      tableTypes.add(StringUtil.notNullize(type).trim());
    }
    return tableTypes.isEmpty() ? null : ArrayUtil.toStringArray(tableTypes);
  }

  // Calls getTables and reads the first row to tell whether the result is empty. Any exception is
  // logged; if types were given the call is retried with null types, meaning all types, and
  // otherwise an empty iterator is returned. The retry passes null types, so at most one extra
  // level of recursion happens.
  @NotNull
  protected ClosableIt<? extends Table> tablesInner(@NotNull Schema schema, @Nullable String namePattern, @Nullable String[] types)
    throws SQLException {
    MetaDataUtil.ResultSetWrapper rs = null;
    try {
      boolean b;
      try {
        rs = MetaDataUtil.ResultSetWrapper.wrap(
          myMetaData.getTables(
            schema.database, schema.schema, StringUtil.notNullize(namePattern, "%"),
            types));
        b = rs.next();
      }
      catch (Exception e) {
        LOG.warn(e);
        return types == null ? ClosableIt.empty() : tablesInner(schema, namePattern, null);
      }
      // An empty answer is retried with all types unless exactly one type was asked for: {"TABLE",
      // "VIEW"} with no rows is re-run with null, while {"SYSTEM TABLE"} with no rows is accepted
      // as empty.
      if (!b && types != null && types.length != 1) {
        return tablesInner(schema, namePattern, null);
      }
      // The flag tells TableIt whether the first row is already positioned, since next() was
      // called above.
      TableIt tableIt = new TableIt(rs, myErrorHandler, b, schema);
      // Ownership of the result set moves to TableIt; clearing the local stops the finally block
      // from closing it. On every early return the finally block closes it.
      rs = null;
      return tableIt;
    }
    finally {
      MetaDataUtil.ResultSetWrapper.close(rs);
    }
  }

  @NotNull
  public ErrorHandler getErrorHandler() {
    return myErrorHandler;
  }

  @NotNull
  public DatabaseMetaData getMetaData() {
    return myMetaData;
  }

  // Returns null if any of the driver's case queries fails.
  @Nullable
  public Casing getCasing() {
    try {
      return getCasing(myFamilyId, myMetaData);
    }
    catch (SQLException e) {
      return null;
    }
  }

  // Reads the eight JDBC identifier-case flags and derives one Case for unquoted names and one for
  // quoted names from the same rule.
  public static Casing getCasing(@NotNull DatabaseFamilyId familyId, @NotNull DatabaseMetaData metaData) throws SQLException {
    boolean supportsMixedCase = metaData.supportsMixedCaseIdentifiers();
    boolean storesUpperCase = metaData.storesUpperCaseIdentifiers();
    boolean storesLowerCase = metaData.storesLowerCaseIdentifiers();
    boolean storesMixedCase = metaData.storesMixedCaseIdentifiers();
    boolean supportsMixedCaseQuoted = metaData.supportsMixedCaseQuotedIdentifiers();
    boolean storesUpperCaseQuoted = metaData.storesUpperCaseQuotedIdentifiers();
    boolean storesLowerCaseQuoted = metaData.storesLowerCaseQuotedIdentifiers();
    boolean storesMixedCaseQuoted = metaData.storesMixedCaseQuotedIdentifiers();
    Case plain = getCaseMode(familyId, supportsMixedCase, storesLowerCase, storesUpperCase, storesMixedCase);
    Case quoted = getCaseMode(familyId, supportsMixedCaseQuoted, storesLowerCaseQuoted, storesUpperCaseQuoted, storesMixedCaseQuoted);
    return Casing.create(plain, quoted);
  }

  // Parameters arrive in the order supports-mixed, stores-lower, stores-upper, stores-mixed.
  // Supported and stored mixed case gives MIXED for SQLite and Microsoft and EXACT for other
  // families. Otherwise the checks run in this order: EXACT if mixed case is supported, or if it
  // is stored on Sybase; then LOWER, then UPPER; else MIXED. For example, unsupported mixed case
  // that is stored upper yields UPPER. Supported mixed case that is not stored mixed yields EXACT.
  private static Case getCaseMode(@NotNull DatabaseFamilyId familyId,
                                  boolean sensitive,
                                  boolean forceLower,
                                  boolean forceUpper,
                                  boolean asIs) {
    if (sensitive && asIs) {
      return familyId.isSqlite() || familyId.isMicrosoft() ? Case.MIXED : Case.EXACT;
    }
    return (asIs && familyId.isSybase()) || sensitive ? Case.EXACT : forceLower ? Case.LOWER : forceUpper ? Case.UPPER : Case.MIXED;
  }

  // Removes tables and routines by name after the base listing, using BAD_PREFIXES outside SYS and
  // a stricter "$" rule inside SYS.
  private static class OracleMetadataWrapper extends DatabaseMetaDataWrapper {
    public static final List<String> BAD_PREFIXES = Arrays.asList("BIN$", "CREATE$", "JAVA$", "DR$", "XDB$", "DRV$", "RUPD$", "MLOG$");

    protected OracleMetadataWrapper(@NotNull Connection connection,
                                    @NotNull DatabaseMetaData data,
                                    @NotNull ErrorHandler handler,
                                    @NotNull DatabaseFamilyId familyId) {
      super(connection, data, handler, familyId);
    }

    @NotNull
    @Override
    public ClosableIt<? extends Table> tables(@NotNull Schema schema, @Nullable String namePattern, @NotNull String[] types)
      throws SQLException {
      ClosableIt<? extends Table> tableIt = super.tables(schema, namePattern, types);
      tableIt.filter(DatabaseMetaDataWrapper.OracleMetadataWrapper::isValidTable);
      return tableIt;
    }

    @NotNull
    @Override
    public ClosableIt<Routine> routines(@NotNull Schema schema, @Nullable String pkg, @Nullable String namePattern)
      throws SQLException {
      ClosableIt<Routine> routineIt = super.routines(schema, pkg, namePattern);
      routineIt.filter(DatabaseMetaDataWrapper.OracleMetadataWrapper::isValidRoutine);
      return routineIt;
    }

    /**
     * The prefix match ignores case; a null name has no bad prefix.
     */
    private static boolean startsWithBadPrefix(@Nullable String s) {
      if (s != null) {
        for (String prefix : BAD_PREFIXES) {
          if (StringUtil.startsWithIgnoreCase(s, prefix)) return true;
        }
      }
      return false;
    }

    private static boolean isSys(@NotNull Schema schema) {
      // Together the two comparisons match "sys" in any case, such as "SYS" or "Sys".
      return Comparing.equal("sys", schema.schema, false) || Comparing.equal("sys", schema.schema, true);
    }

    /**
     * A null name is accepted; any name containing "$" is rejected.
     */
    private static boolean isValidSysName(@Nullable String s) {
      return s == null || !s.contains("$");
    }

    /**
     * In SYS a "$" anywhere in the package or the name hides the routine; elsewhere only the
     * listed prefixes do. So "BIN$X" is hidden in any schema, while "A$B" is hidden only in SYS.
     */
    private static boolean isValidRoutine(@NotNull Routine routine) {
      if (isSys(routine.schema)) {
        return isValidSysName(routine.pkg) && isValidSysName(routine.name);
      }
      else return !startsWithBadPrefix(routine.pkg) && !startsWithBadPrefix(routine.name);
    }

    private static boolean isValidTable(@NotNull Table table) {
      if (isSys(table.schema)) {
        return isValidSysName(table.name);
      }
      else return !startsWithBadPrefix(table.name);
    }
  }

  // Splits Sybase objects between tables and routines with SybaseRoutineIt.isSybTableName. A
  // SYSTEM TABLE row that the test rejects is dropped from tables() and comes back as a routine,
  // and column listings supply extra routine arguments.
  private static class SybaseMetadataWrapper extends DatabaseMetaDataWrapper {
    public SybaseMetadataWrapper(@NotNull Connection connection,
                                 @NotNull DatabaseMetaData data,
                                 @NotNull ErrorHandler handler,
                                 @NotNull DatabaseFamilyId familyId) {
      super(connection, data, handler, familyId);
    }

    @NotNull
    @Override
    public ClosableIt<? extends Table> tables(@NotNull Schema schema, @Nullable String namePattern, @NotNull String[] types)
      throws SQLException {
      ClosableIt<? extends Table> tableIt = super.tables(schema, namePattern, types);
      tableIt.filter(tab -> SybaseRoutineIt.isSybTableName(tab.name, tab.type));
      return tableIt;
    }

    @NotNull
    @Override
    public ClosableIt<Routine> routines(@NotNull final Schema schema,
                                        @Nullable String pkg, @Nullable String namePattern) throws SQLException {
      ClosableIt<Routine> routineIt = super.routines(schema, pkg, namePattern);
      return append(routineIt, () -> sybaseTableRoutines(schema, namePattern));
    }

    @NotNull
    @Override
    public ClosableIt<RoutineArgument> routineArgumentsInner(@NotNull final Schema schema,
                                                             @Nullable String namePattern,
                                                             @NotNull Function<Routine, DasRoutine.Kind> kindProvider)
      throws SQLException {
      ClosableIt<RoutineArgument> argumentIt = super.routineArgumentsInner(schema, namePattern, kindProvider);
      return append(argumentIt, () -> sybaseRoutineArguments(schema, namePattern));
    }

    @Nullable
    private ClosableIt<Routine> sybaseTableRoutines(@NotNull Schema schema, @Nullable String namePattern) throws SQLException {
      // Passing a single type means that an empty result is accepted rather than re-queried with
      // all types.
      ClosableIt<? extends Table> tables = tablesInner(schema, namePattern, new String[]{"SYSTEM TABLE"});
      tables.filter(tab -> !SybaseRoutineIt.isSybTableName(tab.name, tab.type));
      return new SybaseRoutineIt(schema, tables);
    }

    @Nullable
    private ClosableIt<RoutineArgument> sybaseRoutineArguments(@NotNull Schema schema, @Nullable String namePattern) throws SQLException {
      // Uses one column query for the whole pattern, because expectedTables is null.
      return new SybaseRoutineArgumentIt(schema, getTableColumnsInner(schema, namePattern, null));
    }
  }

  // Only the table listing changes: rows whose type is exactly "INDEX", compared case-sensitively,
  // are dropped.
  private static class PostgresMetadataWrapper extends DatabaseMetaDataWrapper {
    public PostgresMetadataWrapper(@NotNull Connection connection,
                                   @NotNull DatabaseMetaData data,
                                   @NotNull ErrorHandler handler,
                                   @NotNull DatabaseFamilyId familyId) {
      super(connection, data, handler, familyId);
    }

    @NotNull
    @Override
    public ClosableIt<? extends Table> tables(@NotNull Schema schema, @Nullable String namePattern, @NotNull String[] types)
      throws SQLException {
      ClosableIt<? extends Table> tableIt = super.tables(schema, namePattern, types);
      tableIt.filter(tab -> !"INDEX".equals(tab.type));
      return tableIt;
    }
  }

  // Mutable holder filled by the argument iterators. The final routine reference is never
  // replaced; assign copies into it instead.
  public static class RoutineArgument extends Assignable<RoutineArgument> {
    public final Routine routine;
    public @Nullable String name;
    public int type;
    public @Nullable String typeName;
    public @Nullable String comment;
    public int length;
    public int scale;
    public boolean nullable;
    public @Nullable String def;
    public int position;
    public DasArgument.Direction direction;

    public RoutineArgument(@NotNull Routine routine) {
      this.routine = routine;
    }
  }

  // Name and specificName start empty and kind starts as NONE until the iterator sets them.
  public static class Routine extends Assignable<Routine> {
    public final Schema schema;
    public @Nullable String pkg;
    public @NotNull String name = "";
    public @NotNull String specificName = "";
    public @Nullable String comment;
    public @NotNull DasRoutine.Kind kind = DasRoutine.Kind.NONE;

    public Routine(@NotNull Schema schema, @Nullable String pkg, @NotNull String name) {
      this.schema = schema;
      this.pkg = pkg;
      this.name = name;
    }
  }

  public static class TableIndexColumn extends Assignable<TableIndexColumn> {
    public final TableIndex index;
    public @Nullable String name;
    public short position;
    public DasIndex.Sorting sorting;

    public TableIndexColumn(@NotNull TableIndex index) {
      this.index = index;
    }
  }

  public static class TableFKeyColumn extends Assignable<TableFKeyColumn> {
    public final TableFKey fk;

    public @Nullable String name;
    public @Nullable String targetName;
    public short position;

    public TableFKeyColumn(@NotNull TableFKey fk) {
      this.fk = fk;
    }
  }

  public static class TableKeyColumn extends Assignable<TableKeyColumn> {
    public final TableKey key;
    public @Nullable String name;
    public short position;

    public TableKeyColumn(@NotNull TableKey key) {
      this.key = key;
    }
  }

  public static class TableIndex extends Assignable<TableIndex> {
    public final Table table;
    public @Nullable String name;

    public boolean nonUnique;
    public @Nullable String qualifier;
    public short type;

    public TableIndex(@NotNull Table table, @Nullable String name) {
      this.table = table;
      this.name = name;
    }
  }

  public static class TableFKey extends Assignable<TableFKey> {
    public final Table table;
    public final Table targetTable;

    public @Nullable String name;
    public boolean surrogateName;

    public short updateRule;
    public short deleteRule;
    public short deferrability;

    public TableFKey(@NotNull Table table, @NotNull Table targetTable, @Nullable String name) {
      this.table = table;
      this.targetTable = targetTable;
      this.name = name;
    }
  }

  public static class TableKey extends Assignable<TableKey> {
    public final Table table;
    public @Nullable String name;
    public boolean primary;

    public TableKey(@NotNull Table table, @Nullable String name) {
      this.table = table;
      this.name = name;
    }
  }

  public static class TableColumn extends Assignable<TableColumn> {
    public final Table table;
    public @Nullable String name;
    public int type;
    public @Nullable String typeName;
    public @Nullable String comment;
    public int length;
    public int scale;
    public boolean nullable;
    public @Nullable String def;
    public int position;
    public boolean autoIncrement;

    public TableColumn(@NotNull Table table) {
      this.table = table;
    }
  }

  // Holder for one table row. The final schema reference is shared with the other objects of that
  // listing.
  public static class Table extends Assignable<Table> {
    public final Schema schema;
    public @NotNull String name = "";
    public @Nullable String type;
    public @Nullable String comment;

    public Table(@NotNull Schema schema, @NotNull String name) {
      this.schema = schema;
      this.name = name;
    }
  }

  public static class Schema extends Assignable<Schema> {
    public @NotNull String schema;
    public @Nullable String database;

    public Schema(@NotNull String schema, @Nullable String database) {
      this.schema = schema;
      this.database = database;
    }
  }

  // Copies state from val into this object through the fields declared on the runtime class. A
  // field whose type is an Assignable is not replaced, even when it is final: the object it points
  // to is assigned in place. Other fields are copied only when not final. So
  // TableColumn.assign(other) copies name, type and the rest, then calls
  // table.assign(other.table), which in turn assigns the schema; every holder sharing that Table
  // or Schema sees the change.
  public static class Assignable<T extends Assignable> {
    @SuppressWarnings("unchecked")
    public void assign(T val) {
      try {
        for (Field field : this.getClass().getDeclaredFields()) {
          if (Assignable.class.isAssignableFrom(field.getType())) {
            ((Assignable)field.get(this)).assign((Assignable)(field.get(val)));
          }
          else if (!Modifier.isFinal(field.getModifiers())) {
            field.set(this, field.get(val));
          }
        }
      }
      catch (IllegalAccessException e) {
        // Field.get and Field.set declare IllegalAccessException, which is rethrown unchecked so
        // that assign declares no exceptions.
        ExceptionUtil.rethrowAllAsUnchecked(e);
      }
    }
  }
}
