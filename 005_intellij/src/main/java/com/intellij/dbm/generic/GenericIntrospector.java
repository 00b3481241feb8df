/*
 * Reads a database's structure through JDBC metadata into a DbmModel, using a DBFacade session for
 * the connection and a helper object to create model objects from each metadata row. init must run
 * once before anything else, because every other path goes through the helper it creates. Each
 * public introspection call wraps its work in the model's start/finish modification calls inside
 * one facade session. Namespaces are filled first; then the visible schemas, grouped by catalog,
 * go through three passes: object lists, then columns, keys and arguments, then foreign keys and
 * indices. Each refresh marks a family's children sync-pending, asks the helper for the objects
 * the metadata reports, and afterwards removes children still pending and reorders the family.
 */
package com.intellij.dbm.generic;

import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.introspection.DBIntrospector;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.JdbcUtil;
import com.intellij.dbm.common.DBIntrospectionError;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmNamespace;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmRoutine;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.factories.RdbmsDefinition;
import com.intellij.dbm.factories.RdbmsRegistry;
import com.intellij.dbm.factories.RdbmsServiceFactory;
import com.intellij.dbm.generic.legacy.TableType;
import com.intellij.dbm.generic.meta.ClosableIt;
import com.intellij.dbm.generic.meta.DatabaseMetaDataWrapper;
import com.intellij.dbm.generic.meta.MetaDataUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.DumbProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Conditions;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.MultiMap;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.ConnectionInfo;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBSession;

public class GenericIntrospector implements DBIntrospector {
  /**
   * Supplies the RDBMS kind, the connection info and the sessions used for every introspection
   * call.
   */
  private final DBFacade myFacade;
  /**
   * Never null: it starts as the dumb indicator, and setProgressIndicator maps null back to it.
   */
  private ProgressIndicator myIndicator;
  /**
   * Collects failures that do not stop the run; the same handler is also given to every metadata
   * wrapper created in createMeta.
   */
  private final ErrorHandler myErrorHandler;
  /**
   * Table types reported by the driver for the current run; null when retrieving them failed, and
   * passed on as the type filter of the table query.
   */
  private String[] myTableTypes;
  /**
   * Model kinds derived from the table types, or null when there are none, which makes
   * getTableFamilies fall back to a class check.
   */
  private Set<ObjectKind> myTableKinds;
  /**
   * Null until init runs; init uses it to refuse a second initialization.
   */
  private GenericIntrospectorHelper myHelper;
  /**
   * Captured in init and compared against namespace names by the isCurrent checks.
   */
  private ConnectionInfo myInfo;

  public GenericIntrospector(@NotNull DBFacade facade) {
    myIndicator = DumbProgressIndicator.INSTANCE;
    myErrorHandler = new ErrorHandler();
    myFacade = facade;
  }

  @Override
  public void init(@Nullable BasicModModel model) {
    if (myHelper != null) throw new IllegalStateException(getClass().getSimpleName() + " already initialized");
    RdbmsDefinition def = RdbmsRegistry.instance().getDefinitionByRdbms(myFacade.rdbms());
    DbmModel theModel;
    // A supplied model is reused only when it is a DbmModel whose class fits the definition's
    // model class; any other model, or null, gets a fresh model for the facade's RDBMS.
    if (model != null && model instanceof DbmModel && def.modelClass.isAssignableFrom(model.getClass())) {
      theModel = (DbmModel)model;
    }
    else {
      theModel = RdbmsServiceFactory.instance().createModel(def.rdbms);
    }
    myHelper = new GenericIntrospectorHelper(theModel, def.rdbms);
    myInfo = myFacade.getConnectionInfo();
  }

  /**
   * The options are accepted but have no effect on what is read.
   */
  @Override
  public void setOptions(@NotNull DBIntrospectionOptions options) {
  }

  @NotNull
  @Override
  public DbmModel getModel() {
    // Requires init to have run, since the helper is null before that.
    DbmModel model = myHelper.getModel();
    if (model == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/dbm/generic/GenericIntrospector", "getModel"));
    }
    return model;
  }

  @Override
  public void setProgressIndicator(@Nullable ProgressIndicator indicator) {
    myIndicator = indicator != null ? indicator : DumbProgressIndicator.INSTANCE;
  }

  @Override
  public void introspectAuto(BasicNamespace... namespaces) {
    // The finally block makes sure finishModifications pairs with this call even when the session
    // or introspection throws.
    getModel().startModifications();
    try {
      myFacade.inSession(s -> {
        DatabaseMetaDataWrapper meta = createMeta(s);
        // The casing reported by the metadata is handed to the helper before any namespace or
        // schema is processed.
        myHelper.setCasing(meta.getCasing());
        // The namespace list is refreshed only when no namespaces are given, so that schemas()
        // below walks the updated tree; with explicit namespaces the existing tree is used.
        if (namespaces == null || namespaces.length == 0) {
          introspectNamespaces(meta);
        }
        // Only schemas marked visible are introspected.
        JBIterable<DbmSchema> schemas = schemas(namespaces)
          .filter(ns -> ns.isVisible());
        introspectSchemas(meta, schemas);
      });
    }
    finally {
      getModel().finishModifications();
    }
  }

  @Override
  public void introspectNamespaces() {
    getModel().startModifications();
    try {
      myFacade.inSession(s -> {
        DatabaseMetaDataWrapper meta = createMeta(s);
        myHelper.setCasing(meta.getCasing());
        introspectNamespaces(meta);
      });
    }
    finally {
      getModel().finishModifications();
    }
  }


  @Override
  public void introspectSessionState() {
  }

  @Override
  public void introspectFragment(@NotNull BasicNamespace namespace, boolean withSources, @NotNull ObjectKind objectKind, @NotNull String... objectNames) {
  }

  private void introspectSchemas(@NotNull final DatabaseMetaDataWrapper meta, @NotNull JBIterable<DbmSchema> schemas) {
    try {
      // Table types are read once per run and reused as the filter for every schema's table
      // listing.
      myTableTypes = meta.getAllTableTypes();
    }
    catch (SQLException e) {
      myErrorHandler.addError("Failed to retrieve table types", e);
      myTableTypes = null;
    }
    // Each reported type name becomes a model kind through TableType; an empty or failed lookup
    // leaves the set null.
    myTableKinds = ArrayUtil.isEmpty(myTableTypes) ? null : JBIterable.of(myTableTypes).transform(item -> TableType.findByName(item).getKind()).toSet();
    // Grouping by catalog lets each pass switch the connection's catalog once per group instead of
    // once per schema; a schema may map to a null catalog.
    MultiMap<DbmNamespace, DbmSchema> byCatalog = MultiMap.create();
    for (DbmSchema schema : schemas) {
      byCatalog.putValue(myHelper.getCatalog(schema), schema);
    }

    // The current catalog is saved so the finally block can restore it after the passes switch
    // catalogs; if getCatalog itself throws, the passes are skipped and the value restored stays
    // null.
    String catalog = null;
    try {
      catalog = meta.getConnection().getCatalog();
      introspectSchemasByCatalogs(meta, byCatalog);
    }
    catch (SQLException e) {
      myErrorHandler.addError("Failed to get current catalog", e);
    }
    finally {
      JdbcUtil.setCatalogSafe(meta.getConnection(), catalog);
    }
  }

  /**
   * Each pass visits every catalog group before the next pass starts, so all tables exist before
   * any columns are read and all keys exist before any foreign keys.
   */
  private void introspectSchemasByCatalogs(@NotNull final DatabaseMetaDataWrapper meta,
                                           @NotNull MultiMap<DbmNamespace, DbmSchema> byCatalog) {
    // three passes: object lists, then columns, keys and arguments, then foreign keys and indices
    forEachSchemaInCatalog(meta, byCatalog, (s) -> {
      introspectTablesInSchema(meta, s);
      introspectRoutinesInSchema(meta, s);
    });
    forEachSchemaInCatalog(meta, byCatalog, (s) -> {
      introspectColumnsInSchema(meta, s);
      s.getTables().forEach((t) -> {
        introspectTableKeys(meta, t);
      });
      introspectPrototypesInSchema(meta, s);
    });
    forEachSchemaInCatalog(meta, byCatalog, (s) -> {
      s.getTables().forEach((t) -> {
        introspectTableForeignKeys(meta, t);
      });
      s.getTables().forEach((t) -> {
        introspectTableIndices(meta, t);
      });
    });
  }

  /**
   * The connection's catalog is switched to each group's namespace name, or to null for a null
   * key, before its schemas are processed; the last catalog stays set and the caller restores the
   * original.
   */
  private static void forEachCatalog(@NotNull DatabaseMetaDataWrapper meta, @NotNull MultiMap<DbmNamespace, DbmSchema> grouped,
                       @NotNull Consumer<Iterable<DbmSchema>> process) {
    for (Map.Entry<DbmNamespace, Collection<DbmSchema>> entry : grouped.entrySet()) {
      JdbcUtil.setCatalogSafe(meta.getConnection(), entry.getKey() == null ? null : entry.getKey().getName());
      process.accept(entry.getValue());
    }
  }


  /**
   * Adapts forEachCatalog so the consumer sees one schema at a time.
   */
  private static void forEachSchemaInCatalog(@NotNull DatabaseMetaDataWrapper meta, @NotNull MultiMap<DbmNamespace, DbmSchema> grouped,
                               @NotNull Consumer<DbmSchema> process) {
    forEachCatalog(meta, grouped, (ss) -> ss.forEach(process));
  }


  private void introspectTablesInSchema(@NotNull final DatabaseMetaDataWrapper meta, @NotNull final DbmSchema schema) {
    myIndicator.checkCanceled();
    myIndicator.setText("Table list in " + MetaDataUtil.qName(schema));
    // The families are computed once so the same set is marked pending here and cleaned up at the
    // end.
    final JBIterable<Family<? extends DbmObject>> families = getTableFamilies(schema);
    families.forEach(f -> f.markChildrenAsSyncPending());
    // The table name pattern is null, so every table of the allowed types in the schema is listed;
    // the iterator is closed by the try-with-resources.
    try (ClosableIt<? extends DatabaseMetaDataWrapper.Table> tableIt = meta.tables(myHelper.asSchema(schema), null, myTableTypes)) {
      for (DatabaseMetaDataWrapper.Table table : JBIterable.once(tableIt)) {
        myIndicator.checkCanceled();
        myHelper.createTable(schema, table);
      }
    }
    catch (SQLException e) {
      myErrorHandler.addError("Failed to retrieve tables in " + MetaDataUtil.qName(schema), e);
    }
    // Cleanup runs after the catch, so it happens whether or not the listing succeeded.
    families.forEach(GenericIntrospector::cleanupFamily);
  }


  @NotNull
  private JBIterable<Family<? extends DbmObject>> getTableFamilies(@NotNull DbmSchema schema) {
    // With known kinds, families whose child kind is among them are kept; otherwise families whose
    // child class is a DbmLikeTable are kept.
    JBIterable<Family<? extends DbmObject>> res = JBIterable.from(schema.getFamilies());
    JBIterable<Family<? extends DbmObject>> families = myTableKinds == null ?
                                                       res.filter(f -> DbmLikeTable.class.isAssignableFrom(f.getChildClass())) :
                                                       res.filter(f -> myTableKinds.contains(f.getChildKind()));
    if (families == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/dbm/generic/GenericIntrospector", "getTableFamilies"));
    }
    return families;
  }

  private void introspectTableKeys(@NotNull final DatabaseMetaDataWrapper meta, @NotNull final DbmLikeTable table) {
    // Only plain tables get keys; other table-like kinds are returned from without touching their
    // key families.
    if (table.getKind() != ObjectKind.TABLE) return;
    myIndicator.checkCanceled();
    myIndicator.setText("Keys in " + MetaDataUtil.qName(table));
    table.getKeys().markChildrenAsSyncPending();
    // The grouping iterator yields each key together with its columns, and the helper consumes it
    // whole; catching Exception records helper failures too, under the table's qualified name.
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableKey, DatabaseMetaDataWrapper.TableKeyColumn> keyIt = meta.tableKeys(myHelper.asTable(table))) {
      myHelper.createKeys(table, keyIt);
    }
    catch (Exception ex) {
      myErrorHandler.addError(MetaDataUtil.qName(table), ex);
    }
    cleanupFamily(table.getKeys());
  }

  private void introspectTableForeignKeys(@NotNull final DatabaseMetaDataWrapper meta, @NotNull final DbmLikeTable table) {
    if (table.getKind() != ObjectKind.TABLE) return;
    myIndicator.checkCanceled();
    myIndicator.setText("Foreign keys in " + MetaDataUtil.qName(table));
    table.getForeignKeys().markChildrenAsSyncPending();
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableFKey, DatabaseMetaDataWrapper.TableFKeyColumn> fkColumnIt = meta.tableFKeyColumns(myHelper.asTable(table))) {
      myHelper.createForeignKeys(table, fkColumnIt);
    }
    catch (Exception ex) {
      myErrorHandler.addError(MetaDataUtil.qName(table), ex);
    }
    cleanupFamily(table.getForeignKeys());
  }

  private void introspectTableIndices(@NotNull final DatabaseMetaDataWrapper meta, @NotNull final DbmLikeTable table) {
    if (table.getKind() != ObjectKind.TABLE) return;
    myIndicator.checkCanceled();
    myIndicator.setText("Indices in " + MetaDataUtil.qName(table));
    table.getIndices().markChildrenAsSyncPending();
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableIndex, DatabaseMetaDataWrapper.TableIndexColumn> indexColumnIt = meta.tableIndexColumns(myHelper.asTable(table))) {
      myHelper.createIndices(table, indexColumnIt);
    }
    catch (Exception ex) {
      myErrorHandler.addError(MetaDataUtil.qName(table), ex);
    }
    cleanupFamily(table.getIndices());
  }

  /**
   * Columns for all tables of a schema are fetched with one metadata query rather than one per
   * table.
   */
  private void introspectColumnsInSchema(@NotNull final DatabaseMetaDataWrapper meta, @NotNull final DbmSchema schema) {
    myIndicator.checkCanceled();
    myIndicator.setText("Table columns in " + MetaDataUtil.qName(schema));
    final JBIterable<DbmLikeTable> tables = getTableFamilies(schema).flatten(f -> f.asList()).filter(DbmLikeTable.class);
    // Maps table names back to model tables; if two families hold tables with the same name, the
    // later one wins.
    Map<String, DbmLikeTable> name2Table = ContainerUtil.newHashMap();
    for (DbmLikeTable table : tables) {
      table.getColumns().markChildrenAsSyncPending();
      name2Table.put(table.getName(), table);
    }
    // The query is limited to the names collected above, so only tables already in the model are
    // asked for.
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.Table, DatabaseMetaDataWrapper.TableColumn> columnIt = meta.tableColumns(myHelper.asSchema(schema), null, name2Table.keySet())) {
      // Each outer step yields one table group, and groupIt gives that table's columns, which must
      // be consumed before advancing.
      for (DatabaseMetaDataWrapper.Table table : JBIterable.once(columnIt)) {
        myIndicator.checkCanceled();
        myHelper.createColumns(name2Table.get(table.name), columnIt.groupIt());
      }
    }
    catch (SQLException e) {
      myErrorHandler.addError(MetaDataUtil.qName(schema), e);
    }
    // Column families are cleaned for every collected table, including ones the query returned no
    // columns for.
    for (DbmLikeTable table : tables) {
      cleanupFamily(table.getColumns());
    }
  }

  private void introspectPrototypesInSchema(@NotNull final DatabaseMetaDataWrapper meta, @NotNull final DbmSchema schema) {
    myIndicator.checkCanceled();
    myIndicator.setText("Prototypes in " + MetaDataUtil.qName(schema));
    final JBIterable<Family<?>> routineFamilies = getRoutineFamilies(schema);
    final JBIterable<DbmRoutine> routines = routineFamilies.flatten(f -> f.asList()).filter(DbmRoutine.class);
    // The routine map lets each metadata routine group be resolved back to a model routine, and
    // its guessType method is passed to the argument query.
    GenericIntrospectorHelper.RoutineMap map = myHelper.createRoutineMap();
    for (DbmRoutine routine : routines) {
      routine.getArguments().markChildrenAsSyncPending();
      map.put(routine);
    }
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.Routine, DatabaseMetaDataWrapper.RoutineArgument> argumentIt = meta.routineArguments(myHelper.asSchema(schema), null, map::guessType)) {
      for (DatabaseMetaDataWrapper.Routine routine : JBIterable.once(argumentIt)) {
        myIndicator.checkCanceled();
        myHelper.createArguments(map.get(routine), argumentIt.groupIt());
      }
    }
    catch (SQLException e) {
      myErrorHandler.addError(MetaDataUtil.qName(schema), e);
    }
    for (DbmRoutine routine : routines) {
      cleanupFamily(routine.getArguments());
    }
    // Routine families are reordered again once their routines' arguments are filled.
    routineFamilies.forEach(f -> f.reorder());
  }

  private void introspectRoutinesInSchema(@NotNull final DatabaseMetaDataWrapper meta, @NotNull final DbmSchema schema) {
    myIndicator.checkCanceled();
    myIndicator.setText("Routine list in " + MetaDataUtil.qName(schema));
    final JBIterable<Family<?>> families = getRoutineFamilies(schema);
    families.forEach(f -> f.markChildrenAsSyncPending());
    // Both the name pattern and the third argument are null, so all routines of the schema are
    // requested.
    try (ClosableIt<? extends DatabaseMetaDataWrapper.Routine> routineIt = meta.routines(myHelper.asSchema(schema), null, null)) {
      for (DatabaseMetaDataWrapper.Routine routine : JBIterable.once(routineIt)) {
        myIndicator.checkCanceled();
        myHelper.createRoutine(schema, routine);
      }
    }
    catch (SQLException e) {
      myErrorHandler.addError("Failed to retrieve routines in " + MetaDataUtil.qName(schema), e);
    }
    families.forEach(GenericIntrospector::cleanupFamily);
  }

  private void introspectNamespaces(@NotNull final DatabaseMetaDataWrapper meta) {
    try (ClosableIt<DatabaseMetaDataWrapper.Schema> schemaIt = meta.schemas(true)) {
      Family<?> root = getModel().getRootNamespaces();
      // The root family's child kind decides whether the top level holds schemas directly or
      // databases that contain schemas.
      if (root.getChildKind() == ObjectKind.SCHEMA) {
        fillSchemas(schemaIt);
      }
      else if (root.getChildKind() == ObjectKind.DATABASE) {
        fillDatabases(schemaIt);
      }
      else {
        // This exception is not an SQLException, so it passes the catch below and ends the
        // introspection call.
        throw new GenericIntrospectionException("Model does not contain database/schema namespace", null);
      }
    }
    catch (SQLException e) {
      // Unlike the per-schema steps, a namespace failure is thrown instead of being recorded in
      // the error handler.
      throw new GenericIntrospectionException("Failed to retrieve namespaces", e);
    }
  }

  private void fillDatabases(Iterator<DatabaseMetaDataWrapper.Schema> schemaIt) {
    Family<?> root = getModel().getRootNamespaces();
    // Both the databases and every database's schema family are marked pending, so schemas no
    // longer reported are removed too.
    root.markChildrenAsSyncPending();
    for (Family<?> family : childFamilies(root, ObjectKind.SCHEMA)) {
      family.markChildrenAsSyncPending();
    }
    for (DatabaseMetaDataWrapper.Schema schema : JBIterable.once(schemaIt)) {
      myHelper.createSchema(schema);
    }
    // The current database is the one named by the connection info; when none matches and the root
    // holds exactly one database, that one is used.
    DbmDatabase curDb = JBIterable.from(root).filter(DbmDatabase.class).filter(db -> isCurrent(db)).first();
    if (curDb == null && root.size() == 1) curDb = (DbmDatabase)root.get(0);
    if (curDb != null) {
      curDb.setVisible(true);
      getModel().setCurrentRootNamespace(curDb);
      // The current schema is searched only inside the current database and becomes both visible
      // and that database's current schema.
      DbmSchema curSc = JBIterable.from(curDb.getSchemas()).filter(sc -> isCurrent(sc)).first();
      if (curSc != null) {
        curSc.setVisible(true);
        curDb.setCurrentSchema(curSc);
      }
      else if (ApplicationManager.getApplication().isUnitTestMode() && curDb.getSchemas().stream().noneMatch(DbmNamespace::isVisible)) {
        curDb.getSchemas().forEach(sc -> sc.setVisible(true));
      }
    }
    // The root is cleaned before its schema families, which are looked up again from the remaining
    // databases.
    cleanupFamily(root);
    childFamilies(root, ObjectKind.SCHEMA).forEach(GenericIntrospector::cleanupFamily);
  }

  private void fillSchemas(Iterator<DatabaseMetaDataWrapper.Schema> schemaIt) {
    Family<?> root = getModel().getRootNamespaces();
    root.markChildrenAsSyncPending();
    for (DatabaseMetaDataWrapper.Schema schema : JBIterable.once(schemaIt)) {
      myHelper.createSchema(schema);
    }
    JBIterable<DbmSchema> schemas = JBIterable.from(root).filter(DbmSchema.class);
    // The current schema becomes the model's current root namespace, since schemas are the top
    // level here.
    DbmSchema curSc = schemas.filter(sc -> isCurrent(sc)).first();
    if (curSc != null) {
      curSc.setVisible(true);
      getModel().setCurrentRootNamespace(curSc);
    }
    else if (ApplicationManager.getApplication().isUnitTestMode() && schemas.filter(DbmNamespace::isVisible).isEmpty()) {
      schemas.forEach(sc -> sc.setVisible(true));
    }
    cleanupFamily(root);
  }

  private boolean isCurrent(@Nullable DbmDatabase db) {
    // A database is current when its name matches the database name from the connection info.
    return db != null && myInfo != null && db.isName(myInfo.databaseName);
  }

  private boolean isCurrent(@Nullable DbmSchema sc) {
    // In schema-as-database mode a schema is matched against the database name; otherwise a match
    // on either the schema name or the user name makes it current.
    return sc != null && myInfo != null &&
           (myHelper.isSchemaDbMode() ? sc.isName(myInfo.databaseName) : sc.isName(myInfo.schemaName) || sc.isName(myInfo.userName));
  }

  @NotNull
  private DatabaseMetaDataWrapper createMeta(DBSession session) {
    // The JDBC connection is taken from the session as the "jdbc-connection" service; a null
    // result stops the run with an introspection error.
    Connection connection = session.getSpecificService(Connection.class, "jdbc-connection");
    if (connection == null) {
      throw new GenericIntrospectionException("Failed to get connection", null);
    }
    try {
      // The wrapper shares this introspector's error handler and the helper's family id.
      DatabaseMetaDataWrapper wrapper = DatabaseMetaDataWrapper.create(connection, connection.getMetaData(), myErrorHandler, myHelper.getFamilyId());
      if (wrapper == null) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                      "com/intellij/dbm/generic/GenericIntrospector", "createMeta"));
      }
      return wrapper;
    }
    catch (SQLException e) {
      throw new GenericIntrospectionException("Failed to retrieve meta data", e);
    }
  }

  @NotNull
  public JBIterable<DbmSchema> schemas(@Nullable BasicNamespace... namespaces) {
    JBTreeTraverser<DasObject> traverser = getModel().traverser();
    if (namespaces != null && namespaces.length != 0) traverser = traverser.withRoots(JBIterable.of(namespaces));
    JBIterable<DbmSchema> schemas = traverser.expand(DasUtil.byKind(ObjectKind.DATABASE))
      .filter(DasUtil.byKind(ObjectKind.SCHEMA))
      .filter(DbmSchema.class);
    if (schemas == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/dbm/generic/GenericIntrospector", "schemas"));
    }
    return schemas;
  }

  @NotNull
  public JBIterable<Family<?>> getRoutineFamilies(@NotNull DbmSchema schema) {
    // For a schema with packages P1 and P2, the result is the schema's routine family, the package
    // family, then the routine families of P1 and P2; including the package family means packages
    // are refreshed together with routines.
    JBIterable<Family<?>> routineFamilies = JBIterable.of(schema.getRoutines());
    Family packages = schema.findFamilyByChildKind(ObjectKind.PACKAGE);
    if (packages != null) {
      JBIterable<Family<?>> pkg = JBIterable.of(packages);
      routineFamilies = routineFamilies.append(
        pkg.append(pkg.flatten(f -> f.asList())
                     .transform(pkg_object -> pkg_object.findFamilyByChildKind(ObjectKind.ROUTINE))
                     .filter(Conditions.notNull())
        )
      );
    }
    if (routineFamilies == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/dbm/generic/GenericIntrospector", "getRoutineFamilies"));
    }
    return routineFamilies;
  }

  @NotNull
  public JBIterable<Family<?>> childFamilies(@NotNull Family<?> family, @NotNull ObjectKind kind) {
    // Objects of the family without a child family of the requested kind are skipped.
    JBIterable<Family<?>> iterable = JBIterable.from(family.asList())
      .<Family<?>>transform(o -> o.findFamilyByChildKind(kind))
      .filter(Conditions.notNull());
    if (iterable == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/dbm/generic/GenericIntrospector", "childFamilies"));
    }
    return iterable;
  }

  /**
   * Drops every child still marked sync-pending, then reorders the remaining children.
   */
  private static void cleanupFamily(Family f) {
    f.removeSyncPendingChildren();
    f.reorder();
  }

  /**
   * Thrown for failures that end an introspection call: no connection, no metadata, no namespaces,
   * or a model without a database or schema root.
   */
  private static class GenericIntrospectionException extends DBIntrospectionError {
    public GenericIntrospectionException(String message, Throwable cause) {
      super(message, cause);
    }
  }
}
