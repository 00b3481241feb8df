/*
 * Turns rows read through DatabaseMetaDataWrapper (schemas, tables, columns, keys, indices,
 * foreign keys, routines and their arguments) into objects of a DbmModel. It mostly uses
 * getOrCreate on model families, so a repeated run updates existing objects instead of duplicating
 * them. The constructor fixes a DatabaseFamilyId and a schema-db flag, and together they decide
 * how catalog and schema names are placed and which generated names count as surrogates. Keys,
 * indices and foreign keys arrive as grouped iterators: each header row is copied into one reused
 * holder, and its column rows are drained through groupIt. Routines share myProcSpecNames, which
 * records each routine's specific name so that same-named routines stay apart, and RoutineMap
 * indexes routines by package and specific name.
 */
package com.intellij.dbm.generic;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.util.Casing;
import com.intellij.database.util.JdbcUtil;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmNamespace;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmRoutine;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.db2.Db2Model;
import com.intellij.dbm.derby.DerbyModel;
import com.intellij.dbm.generic.legacy.TableType;
import com.intellij.dbm.generic.meta.ClosableIt;
import com.intellij.dbm.generic.meta.DatabaseMetaDataWrapper;
import com.intellij.dbm.generic.meta.MetaDataUtil;
import com.intellij.dbm.hsqldb.HsqldbModel;
import com.intellij.dbm.sqlite.SqliteModel;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.H2db;
import org.jetbrains.dekaf.Mssql;
import org.jetbrains.dekaf.Mysql;
import org.jetbrains.dekaf.Oracle;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.Sybase;

class GenericIntrospectorHelper {
  /**
   * Fixed lookup from a dekaf Rdbms to the family id that drives every family-specific branch
   * below.
   */
  private static final Map<Rdbms, DatabaseFamilyId> FAMILIES = ContainerUtil.<Rdbms, DatabaseFamilyId>immutableMapBuilder()
    .put(Db2Model.RDBMS, DatabaseFamilyId.DB2)
    .put(DerbyModel.RDBMS, DatabaseFamilyId.DERBY)
    .put(H2db.RDBMS, DatabaseFamilyId.H2)
    .put(HsqldbModel.RDBMS, DatabaseFamilyId.HSQLDB)
    .put(Mssql.RDBMS, DatabaseFamilyId.MSSQL)
    .put(Mysql.RDBMS, DatabaseFamilyId.MYSQL)
    .put(Oracle.RDBMS, DatabaseFamilyId.ORACLE)
    .put(Postgres.RDBMS, DatabaseFamilyId.POSTGRES)
    .put(SqliteModel.RDBMS, DatabaseFamilyId.SQLITE)
    .put(Sybase.RDBMS, DatabaseFamilyId.SYBASE)
    .build();
  private final DbmModel<?, ?> myModel;
  private final DatabaseFamilyId myFamilyId;
  /**
   * When true, the metadata catalog plays the role of a schema: getCatalog returns the schema
   * itself, and asSchema and buildSearchPath swap the database and schema names.
   */
  private final boolean mySchemaDbMode;
  /**
   * Routine object to specific name. It is filled only by getOrCreateRoutineBySpecName, read by
   * getSpecName and RoutineMap, and kept for the helper's lifetime.
   */
  private final Map<DbmObject, String> myProcSpecNames = ContainerUtil.newHashMap();

  public GenericIntrospectorHelper(@NotNull DbmModel<?, ?> model, @NotNull Rdbms rdbms) {
    myModel = model;
    // An Rdbms that is absent from FAMILIES falls back to UNKNOWN.
    myFamilyId = ContainerUtil.getOrElse(FAMILIES, rdbms, DatabaseFamilyId.UNKNOWN);
    // Must run after myFamilyId is set, because the mode check takes the family id.
    mySchemaDbMode = DatabaseLegacyModelUtils.isSchemaDbMode(myModel, myFamilyId);
  }

  @NotNull
  public DbmModel<?, ?> getModel() {
    return myModel;
  }

  @Nullable
  public DbmNamespace getCatalog(@NotNull DbmSchema schema) {
    // In schema-db mode the schema itself is the catalog; otherwise its parent database is
    // returned, which may be null.
    return mySchemaDbMode ? schema : schema.myDatabase;
  }

  @NotNull
  public DatabaseMetaDataWrapper.Schema asSchema(@NotNull DbmSchema schema) {
    // Besides swapping the two name positions, schema-db mode turns a missing database into "" and
    // an empty schema name into null.
    String database = schema.myDatabase == null ? null : schema.myDatabase.getName();
    return mySchemaDbMode ?
           new DatabaseMetaDataWrapper.Schema(StringUtil.notNullize(database), StringUtil.nullize(schema.getName())) :
           new DatabaseMetaDataWrapper.Schema(schema.getName(), database);
  }

  @NotNull
  public DatabaseMetaDataWrapper.Table asTable(@NotNull DbmLikeTable table) {
    return new DatabaseMetaDataWrapper.Table(asSchema(table.getSchema()), table.getName());
  }

  public void createTable(@NotNull DbmSchema schema, @NotNull DatabaseMetaDataWrapper.Table table) {
    // The JDBC table type picks an object kind. When the schema has no family for that kind, the
    // tables family is used, and nothing is created unless the family is populatable.
    ObjectKind kind = TableType.findByName(table.type).getKind();
    Family<?> family = ObjectUtils.chooseNotNull(schema.findFamilyByChildKind(kind), schema.getTables());
    if (family == null || !family.isPopulatable()) return;
    DbmObject res = family.getOrCreate(table.name);
    res.setComment(table.comment);
  }

  public void createKeys(@NotNull DbmLikeTable table,
                         @NotNull ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableKey, DatabaseMetaDataWrapper.TableKeyColumn> keyIt) {
    // One holder serves every key: assign copies each header row into it, and createKey receives
    // only that group's column rows.
    DatabaseMetaDataWrapper.TableKey storedKey = new DatabaseMetaDataWrapper.TableKey(asTable(table), null);
    for (DatabaseMetaDataWrapper.TableKey key : JBIterable.once(keyIt)) {
      storedKey.assign(key);
      createKey(table, storedKey, keyIt.groupIt());
    }
  }

  public void createKey(@NotNull DbmLikeTable table,
                        @NotNull DatabaseMetaDataWrapper.TableKey key,
                        @NotNull Iterator<DatabaseMetaDataWrapper.TableKeyColumn> keyColumnIt) {
    // A null key name becomes "", so every unnamed key of the table maps to the same object.
    DbmKey res = table.getKeys().getOrCreate(StringUtil.notNullize(key.name));
    // The tree map orders column names by position whatever order the rows come in. For example,
    // rows (2,"b"),(1,"a") give ["a","b"], and a repeated position keeps the last name.
    SortedMap<Short, String> columns = ContainerUtil.newTreeMap();
    res.setPrimary(key.primary);
    for (DatabaseMetaDataWrapper.TableKeyColumn col : JBIterable.once(keyColumnIt)) {
      columns.put(col.position, col.name);
    }
    res.setColumnNames(ArrayUtil.toStringArray(columns.values()));
    res.setNameSurrogate(isSurrogate(key));
  }

  public void createRoutine(@NotNull DbmSchema schema, @NotNull DatabaseMetaDataWrapper.Routine routine) {
    // A non-null package puts the routine under a package object in the schema. If that cannot be
    // made, the routine is skipped.
    String pkg = getRealPackage(routine);
    DbmObject parent = pkg == null ? schema : getOrCreatePackage(schema, pkg);
    if (parent == null) return;
    // Matching on both name and specific name keeps routines that share a name as separate
    // objects. The cast below relies on the routine family yielding DbmRoutine.
    DbmObject procedure = getOrCreateRoutineBySpecName(parent.familyOf(ObjectKind.ROUTINE), routine.name, routine.specificName);
    ((DbmRoutine)procedure).setRoutineKind(routine.kind);
    procedure.setComment(routine.comment);
  }

  public void createColumns(@Nullable DbmLikeTable table,
                            @NotNull Iterator<DatabaseMetaDataWrapper.TableColumn> columnIt) {
    // A null table makes the call a no-op, and the column iterator is left unread.
    if (table == null) return;
    for (DatabaseMetaDataWrapper.TableColumn column : JBIterable.once(columnIt)) {
      createColumn(table, column);
    }
  }

  public void createColumn(@NotNull DbmLikeTable table,
                           @NotNull DatabaseMetaDataWrapper.TableColumn col) {
    DbmColumn column = table.getColumns().getOrCreate(StringUtil.notNullize(col.name));
    column.setComment(col.comment);
    column.setPosition((short)col.position);
    // A null type name is passed on as "", together with the JDBC length, scale and type code.
    column.setDataType(DataTypeFactory.of(null, StringUtil.notNullize(col.typeName), col.length, col.scale, null, null, false, false, col.type));
    column.setMandatory(!col.nullable);
    // The raw default text is first normalized per family through fixDefaultValue.
    column.setDefaultExpression(DatabaseLegacyModelUtils.fixDefaultValue(myFamilyId, column, col.def));
    // Only auto-increment columns get the identity marker here; for other columns the value is not
    // touched.
    if (col.autoIncrement) {
      column.setSequenceIdentity(DatabaseLegacyModelUtils.SEQUENCE_IDENTITY);
    }
  }

  @Nullable
  public DbmSchema createSchema(@NotNull DatabaseMetaDataWrapper.Schema schema) {
    // The kind of the root family decides the shape. DATABASE gives a database with a schema
    // inside it, and SCHEMA gives one level named by the database name in schema-db mode. Any
    // other kind gives null.
    Family<?> root = myModel.getRootNamespaces();
    if (root.getChildKind() == ObjectKind.DATABASE) {
      DbmDatabase db = (DbmDatabase)root.getOrCreate(StringUtil.notNullize(schema.database));
      return (DbmSchema)db.getSchemas().getOrCreate(schema.schema);
    }
    if (root.getChildKind() == ObjectKind.SCHEMA) {
      return (DbmSchema)root.getOrCreate(mySchemaDbMode ? StringUtil.notNullize(schema.database) : schema.schema);
    }
    return null;
  }

  public void createIndices(@NotNull DbmLikeTable table,
                            @NotNull ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableIndex, DatabaseMetaDataWrapper.TableIndexColumn> indexColumnIt) {
    // Same reuse pattern as createKeys, with the holder starting with an empty name.
    DatabaseMetaDataWrapper.TableIndex storedIdx = new DatabaseMetaDataWrapper.TableIndex(asTable(table), "");
    for (DatabaseMetaDataWrapper.TableIndex idx : JBIterable.once(indexColumnIt)) {
      storedIdx.assign(idx);
      createIndex(table, storedIdx, indexColumnIt.groupIt());
    }
  }

  private void createIndex(@NotNull DbmLikeTable table,
                           @NotNull DatabaseMetaDataWrapper.TableIndex idx,
                           @NotNull Iterator<DatabaseMetaDataWrapper.TableIndexColumn> columnIt) {
    // Columns and their sort order are collected by position first, so the index gets them in
    // position order.
    SortedMap<Short, Pair<String, DasIndex.Sorting>> columns = ContainerUtil.newTreeMap();
    for (DatabaseMetaDataWrapper.TableIndexColumn column : JBIterable.once(columnIt)) {
      columns.put(column.position, Pair.create(column.name, column.sorting));
    }
    DbmIndex index = table.getIndices().getOrCreate(StringUtil.notNullize(idx.name));
    index.setUnique(!idx.nonUnique);
    // Clearing first keeps a reused index from holding columns left over from an earlier run.
    index.clearColumnsList();
    for (Pair<String, DasIndex.Sorting> column : columns.values()) {
      index.addColumn(column.first, column.second);
    }

    index.setNameSurrogate(isSurrogate(idx));

    // The index is built first and then dropped if its ordered column list equals a key that has
    // no underlying index, or equals a foreign key's columns. Since List.equals is
    // order-sensitive, an index on (a,b) matches a foreign key on (a,b) but not one on (b,a).
    List<String> names = index.myColumns.namesOrdered();
    DbmKey key = table.getKeyByColumns(names);
    if (key != null && key.getUnderlyingIndex() == null) {
      index.drop(); // don't create an index on the key
      return;
    }
    for (DbmForeignKey foreignKey : table.getForeignKeys().asList()) {
      if (foreignKey.myColumns.namesOrdered().equals(names)) {
        index.drop(); // don't create an index on the foreign key
        return;
      }
    }
  }

  public void createForeignKeys(@NotNull DbmLikeTable table,
                                @NotNull ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableFKey, DatabaseMetaDataWrapper.TableFKeyColumn> fkColumnIt) {
    // A placeholder with empty names; assign overwrites it from each foreign key header row before
    // use.
    DatabaseMetaDataWrapper.TableFKey storedFkey = new DatabaseMetaDataWrapper.TableFKey(
      new DatabaseMetaDataWrapper.Table(new DatabaseMetaDataWrapper.Schema("", null), ""),
      new DatabaseMetaDataWrapper.Table(new DatabaseMetaDataWrapper.Schema("", null), ""), "");
    for (DatabaseMetaDataWrapper.TableFKey fkey : JBIterable.once(fkColumnIt)) {
      storedFkey.assign(fkey);
      createForeignKey(table, storedFkey, fkColumnIt.groupIt());
    }
  }

  public void createForeignKey(@NotNull DbmLikeTable table,
                               @NotNull DatabaseMetaDataWrapper.TableFKey key,
                               @NotNull Iterator<DatabaseMetaDataWrapper.TableFKeyColumn> columnIt) {
    SortedMap<Short, Pair<String, String>> columns = ContainerUtil.newTreeMap();
    // Build FK
    DbmForeignKey foreignKey = table.getForeignKeys().getOrCreate(StringUtil.notNullize(key.name));

    // The JDBC rule codes are turned into rule actions and then into cascade rules, with a
    // different flag for update and for delete.
    foreignKey.setCascadeUpdateRule(DatabaseLegacyModelUtils.asCascadeRule(JdbcUtil.getRuleAction(key.updateRule), true));
    foreignKey.setCascadeDeleteRule(DatabaseLegacyModelUtils.asCascadeRule(JdbcUtil.getRuleAction(key.deleteRule), false));

    // Deferrable unless NOT_DEFERRABLE; initially deferred only for INITIALLY_DEFERRED.
    DasForeignKey.Deferrability deferrability = JdbcUtil.getDeferrability(key.deferrability);
    foreignKey.setDeferrable(deferrability != DasForeignKey.Deferrability.NOT_DEFERRABLE);
    foreignKey.setInitiallyDeferred(deferrability == DasForeignKey.Deferrability.INITIALLY_DEFERRED);

    // The target is addressed relative to the source table's own catalog and schema.
    String[] tPath = buildSearchPath(key.table, key.targetTable);
    columns.clear();
    for (DatabaseMetaDataWrapper.TableFKeyColumn column : JBIterable.once(columnIt)) {
      columns.put(column.position, Pair.create(column.name, column.targetName));
    }
    // Both arrays are filled in position order, so source column i pairs with target column i.
    String[] sCols = new String[columns.size()];
    String[] tCols = new String[columns.size()];
    int i = 0;
    for (Pair<String, String> column : columns.values()) {
      sCols[i] = column.first;
      tCols[i] = column.second;
      i++;
    }
    foreignKey.setColumnNames(sCols);
    foreignKey.refKey.set(tPath, tCols);
    // Surrogate when the metadata already flags it or the name matches a family's generated
    // pattern.
    foreignKey.setNameSurrogate(key.surrogateName || isSurrogate(key));
  }

  public void createArguments(@Nullable DbmRoutine procedure,
                              @NotNull Iterator<DatabaseMetaDataWrapper.RoutineArgument> argumentIt) {
    if (procedure == null) return;
    for (DatabaseMetaDataWrapper.RoutineArgument argument : JBIterable.once(argumentIt)) {
      createArgument(procedure, argument);
    }
  }

  public void createArgument(@NotNull DbmRoutine procedure,
                             @NotNull DatabaseMetaDataWrapper.RoutineArgument arg) {
    DbmArgument argument;
    // A RETURN row fills the routine's single return argument and takes its name as given. Other
    // rows are keyed by name, with null treated as "", and they keep their direction.
    if (arg.direction == DasArgument.Direction.RETURN) {
      argument = procedure.getOrCreateReturnArgument();
      argument.setName(arg.name);
    }
    else {
      argument = (DbmArgument)procedure.getArguments().getOrCreate(StringUtil.notNullize(arg.name));
      argument.setDirection(arg.direction);
    }
    argument.setDataType(DataTypeFactory.of(null, StringUtil.notNullize(arg.typeName), arg.length, arg.scale, null, null, false, false,
                                            arg.type));
    argument.setDefaultExpression(arg.def);
    // Position narrowed to short, as for columns.
    argument.setPosition((short)arg.position);
  }

  public void setCasing(@Nullable Casing casing) {
    // Only a GenericModel takes casing; for other models the call does nothing.
    if (myModel instanceof GenericModel) {
      ((GenericModel)myModel).setCasing(casing);
    }
  }

  private boolean isSurrogate(@NotNull DatabaseMetaDataWrapper.TableIndex index) {
    // For DB2, an index is also a surrogate when its qualifier is SYSIBM, ignoring case.
    return isSurrogate(StringUtil.notNullize(index.name), ObjectKind.INDEX) ||
           myFamilyId.isDb2() && "SYSIBM".equalsIgnoreCase(index.qualifier);
  }

  private boolean isSurrogate(@NotNull DatabaseMetaDataWrapper.TableKey key) {
    return isSurrogate(StringUtil.notNullize(key.name), ObjectKind.KEY);
  }

  private boolean isSurrogate(@NotNull DatabaseMetaDataWrapper.TableFKey key) {
    return isSurrogate(StringUtil.notNullize(key.name), ObjectKind.FOREIGN_KEY);
  }

  /**
   * The first family that matches decides the answer. For example, an H2 key "CONSTRAINT_8" and an
   * H2 index "CONSTRAINT_INDEX_1" are surrogates, as are a Derby name "SQL" followed by 15 digits
   * and a Sybase name ending in "_12345". MySQL counts "PRIMARY" only for an index or a key.
   */
  private boolean isSurrogate(@NotNull String safeName, @NotNull ObjectKind kind) {
    // recognizes names generated by the database itself for keys, indices and foreign keys
    if (myFamilyId.isSqlite() && safeName.startsWith("sqlite_autoindex_")) {
      return true;
    }
    if (myFamilyId.isHsqldb()) {
      return (kind == ObjectKind.INDEX && safeName.startsWith("SYS_IDX")) ||
             (kind == ObjectKind.KEY && safeName.startsWith("SYS_PK")) ||
             (kind == ObjectKind.FOREIGN_KEY && safeName.startsWith("SYS_FK"));
    }
    if (myFamilyId.isH2()) {
      return (kind == ObjectKind.INDEX && (safeName.startsWith("PRIMARY_KEY_") || safeName.startsWith("CONSTRAINT_INDEX_"))) ||
             ((kind == ObjectKind.KEY || kind == ObjectKind.FOREIGN_KEY) && safeName.startsWith("CONSTRAINT_"));
    }
    if (myFamilyId.isDerby() && safeName.matches("SQL\\d{15}")) {
      return true;
    }
    if (myFamilyId.isSybase() && safeName.matches("^.*_\\d{5,}$")) {
      return true;
    }
    if (myFamilyId.isOracle() && safeName.startsWith("SYS_")) {
      return true;
    }
    if (myFamilyId.isMicrosoft()) {
      return (kind == ObjectKind.INDEX && safeName.startsWith("PK__")) ||
             (kind == ObjectKind.KEY && safeName.startsWith("PK__")) ||
             (kind == ObjectKind.FOREIGN_KEY && safeName.startsWith("FK__"));
    }
    if (myFamilyId.isMysql() && safeName.equals("PRIMARY") && (kind == ObjectKind.INDEX || kind == ObjectKind.KEY)) {
      return true;
    }
    return false;
  }

  /**
   * Gives the shortest path that locates the target from the source. For example, source (db1,s1)
   * with target (db1,s2,t) gives ["s2","t"]. A target in db2 gives ["db2","s2","t"], and the same
   * catalog and schema give ["t"]. Comparing.equal treats two nulls as equal.
   */
  private String[] buildSearchPath(@NotNull DatabaseMetaDataWrapper.Table src, @NotNull DatabaseMetaDataWrapper.Table tgt) {
    String tCat = tgt.schema.database;
    String sCat = src.schema.database;
    String tSchema = tgt.schema.schema;
    String sSchema = src.schema.schema;
    // In schema-db mode the fields are swapped, so the "catalog" compared first is the schema
    // field, matching how asSchema stores names.
    if (mySchemaDbMode) {
      String tmp = tCat;
      tCat = tSchema;
      tSchema = tmp;
      tmp = sCat;
      sCat = sSchema;
      sSchema = tmp;
    }
    String[] tPath;
    if (!Comparing.equal(tCat, sCat)) {
      tPath = new String[]{tCat, tSchema, tgt.name};
    }
    else if (!Comparing.equal(tSchema, sSchema)) {
      tPath = new String[]{tSchema, tgt.name};
    }
    else {
      tPath = new String[]{tgt.name};
    }
    return tPath;
  }

  @Nullable
  private String getRealPackage(@NotNull DatabaseMetaDataWrapper.Routine routine) {
    // A Sybase procedure with no package is treated as its own package, named after the procedure.
    if (routine.pkg == null && myFamilyId.isSybase() && routine.kind == DasRoutine.Kind.PROCEDURE) {
      return routine.name;
    }
    else {
      return routine.pkg;
    }
  }

  @Nullable
  private static DbmObject getOrCreatePackage(@NotNull DbmObject schema, @NotNull String cat) {
    // Returns null when the schema has no populatable package family, and createRoutine then skips
    // the routine.
    Family<?> packages = schema.findFamilyByChildKind(ObjectKind.PACKAGE);
    return packages == null || !packages.isPopulatable() ? null : packages.getOrCreate(cat);
  }

  @NotNull
  public String getProcName(@NotNull DatabaseMetaDataWrapper.Routine routine) {
    // Key built from the specific name and the effective package, the same way RoutineMap.get
    // looks routines up.
    return MetaDataUtil.getProcName(routine.specificName, getRealPackage(routine));
  }

  @NotNull
  public String getSpecName(@NotNull DbmRoutine routine) {
    // Falls back to the routine's plain name when this helper recorded no specific name for it.
    return ContainerUtil.getOrElse(myProcSpecNames, routine, routine.getName());
  }

  @NotNull
  private <T extends DbmObject> T getOrCreateRoutineBySpecName(@NotNull Family<T> f, @NotNull final String name, @NotNull final String specName) {
    // Three steps. First, an exact match on name and specific name. Next, a same-named routine
    // with no recorded specific name is adopted and gets this one recorded. Failing both, a new
    // routine is created. For example, with one existing "f" and incoming specific names f_1 and
    // f_2, the first call adopts "f" and the second creates a new "f".
    T res = f.find(x -> x != null && name.equals(x.getName()) && specName.equals(myProcSpecNames.get(x)));
    if (res == null) {
      res = f.find(x -> x != null && name.equals(x.getName()) && myProcSpecNames.get(x) == null);
      if (res != null) {
        myProcSpecNames.put(res, specName);
      }
    }
    if (res != null) {
      // Only routines that already existed are reset here; newly created ones skip this call.
      res.resetSyncPending();
    }
    else {
      res = f.create(name);
      myProcSpecNames.put(res, specName);
    }
    return res;
  }

  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return myFamilyId;
  }

  @NotNull
  public RoutineMap createRoutineMap() {
    return new RoutineMap();
  }

  public boolean isSchemaDbMode() {
    return mySchemaDbMode;
  }

  /**
   * Index of routines keyed by package and specific name, built on this helper's getProcName and
   * getSpecName.
   */
  public class RoutineMap {
    private final Map<String, DbmRoutine> name2Routine = ContainerUtil.newHashMap();

    @Nullable
    public DasRoutine.Kind guessType(DatabaseMetaDataWrapper.Routine r) {
      // Looks up by the raw package. For Sybase it also tries the routine name as package, in line
      // with getRealPackage. When neither is found the result is NONE.
      DbmRoutine routine = name2Routine.get(MetaDataUtil.getProcName(r.specificName, r.pkg));
      if (routine == null && getFamilyId().isSybase()) {
        routine = name2Routine.get(MetaDataUtil.getProcName(r.specificName, r.name));
      }
      return routine == null ? DasRoutine.Kind.NONE : routine.getRoutineKind();
    }

    @Nullable
    public DbmRoutine get(DatabaseMetaDataWrapper.Routine r) {
      return name2Routine.get(getProcName(r));
    }

    public void put(@NotNull DbmRoutine routine) {
      // The key uses the recorded specific name and the parent package name. For a routine made by
      // createRoutine this equals the key that get builds for the same metadata row.
      name2Routine.put(MetaDataUtil.getProcName(getSpecName(routine), getPackage(routine)), routine);
    }

    @Nullable
    private String getPackage(DbmRoutine routine) {
      final DasObject parent = routine.getDbParent();
      // Null unless the direct parent is a package.
      return parent != null && parent.getKind() == ObjectKind.PACKAGE ? parent.getName() : null;
    }
  }
}
