/*
 * Reads a SQL Server catalog into an MsModel, one database and one schema at a time. Session
 * details, the database list and per-database retrievers stay at the outer level, while each
 * MsSchemaRetriever runs catalog queries whose text is rewritten to point at the right database
 * and then renews model objects by their object ids. The schema retriever first drops objects no
 * longer reported by the server, then runs its stages in a fixed order: custom types, tables,
 * views and routines, columns, indices and keys, foreign keys and checks, parameters, synonyms,
 * descriptions and sources. retrieveMajorObjects fills two collections of touched tables and
 * routines that decide which later stages run. Static helpers turn catalog type columns into
 * DataType values and flag system-generated names.
 */
package com.intellij.dbm.mssql;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.dbm.common.DBIntrospectionError;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmPositionedIndex;
import com.intellij.dbm.common.DbmRoutine;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.DbmSynonym;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.LongIdName;
import com.intellij.dbm.common.MinorIdentity;
import com.intellij.dbm.common.MultiDatabaseIntrospector;
import com.intellij.dbm.common.QueryRewriters;
import com.intellij.util.ArrayUtil;
import com.intellij.util.SmartList;

import gnu.trove.TIntHashSet;
import gnu.trove.TIntObjectHashMap;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBTransaction;
import org.jetbrains.dekaf.core.Layouts;
import org.jetbrains.dekaf.util.Objects;
import org.jetbrains.dekaf.util.StringOperator;

public class MsIntrospector extends MultiDatabaseIntrospector<MsDatabase, MsSchema, MsModel> {
  @NotNull
  private final MsIntroQueries myQueries = MsIntroQueries.QUERIES;

  /**
   * True when the server major version is 10 or later; it decides whether queries read the
   * is_table_type column and whether table types are processed at all.
   */
  private final boolean myVer10;

  public MsIntrospector(@NotNull DBFacade facade) {
    super(facade);
    // Read once from the connection info, so one introspector assumes a single server version for
    // all databases it visits.
    myVer10 = myFacade.getConnectionInfo().serverVersion.isOrGreater(10);
  }

  @Override
  protected boolean modelCanBeAccepted(@Nullable DbmModel model) {
    // Only an existing MsModel can be reused; any other model kind, or null, is rejected.
    return model instanceof MsModel;
  }

  @NotNull
  @Override
  protected MsModel createNewModel() {
    return new MsModel();
  }

  @NotNull
  @Override
  protected MsDatabaseRetriever createDatabaseRetriever(@NotNull DBTransaction tran, @NotNull MsDatabase database) {
    return new MsDatabaseRetriever(tran, getModel(), database);
  }

  private final class MsDatabaseRetriever extends DatabaseRetriever {
    MsDatabaseRetriever(@NotNull DBTransaction transaction, @NotNull MsModel model, @NotNull MsDatabase database) {
      super(transaction, model, database);
    }

    @Override
    protected void prepareParameters() {
      // CAT is "sys" for the current database and "[name].sys" otherwise, so one query text reads
      // another database's catalog views; before version 10 IS_TABLE_TYPE becomes the literal 0,
      // so the query reads a constant instead of a column it lacks.
      setQueryParameter("CAT", catalogPrefix(database));
      setQueryParameter("IS_TABLE_TYPE", myVer10 ? "is_table_type" : "0");
    }

    @Override
    protected List<LongIdName> listSchemas() {
      // Relies on the CAT and IS_TABLE_TYPE parameters set by prepareParameters on this retriever.
      return performQuery(myQueries.listSchemas);
    }
  }

  @NotNull
  @Override
  protected MsSchemaRetriever createSchemaRetriever(@NotNull DBTransaction tran, @NotNull MsSchema schema) {
    // A new retriever per schema, so the touched-object collections start empty for every schema.
    return new MsSchemaRetriever(tran, schema);
  }

  /**
   * Kind codes used as keys into the checksum map from calculateCustomTypesCheckSums; they are
   * boxed Byte values so Map.get matches the map's Byte keys.
   */
  private static final Byte ALIAS_TYPE_KIND = 1;
  private static final Byte TABLE_TYPE_KIND = 2;
  private static final Byte ASSEMBLY_TYPE_KIND = 3;

  private final class MsSchemaRetriever extends SchemaRetriever {
    /**
     * The schema's object id narrowed to int; it is the first parameter of every schema-level
     * query.
     */
    private final int schemaId;

    /**
     * Table-like objects renewed by retrieveMajorObjects in this run; while empty, the column,
     * foreign key, check and description stages return at once.
     */
    private final Collection<DbmLikeTable> myTouchedTables;
    /**
     * Routines renewed in this run; their argument lists are marked pending there and swept in
     * retrieveParameters.
     */
    private final Collection<DbmRoutine> myTouchedRoutines;

    /**
     * Replaces the #CAT and #IS_TABLE_TYPE markers in query text with the same values the database
     * retriever passes as parameters, since schema queries are rewritten textually.
     */
    private final StringOperator rewriter;

    MsSchemaRetriever(@Nullable DBTransaction transaction, @NotNull MsSchema schema) {
      super(transaction, schema);
      myTouchedTables = new ArrayList<>();
      myTouchedRoutines = new ArrayList<>();
      schemaId = (int)schema.myObjectId;
      StringOperator operator;
      String catalogPrefix = catalogPrefix(schema.getDatabase());
      Map<String, String> substitutionMap = ImmutableMap.of(
          "#CAT", catalogPrefix,
          "#IS_TABLE_TYPE", myVer10 ? "is_table_type" : "0");
      operator = QueryRewriters.substitute(substitutionMap);
      rewriter = operator;
    }

    /**
     * Taken before any content query, this server-side time becomes the schema's actual point in
     * finishSchema.
     */
    @Override
    protected void analyzeBriefInfo(@NotNull DBTransaction tran) {
      // introspection start time (db server):
      introspectionBeginTimestamp = tran.query("select current_timestamp", Layouts.singleOf(Timestamp.class)).run();
    }

    @Override
    protected void analyzeCurrentContent(@NotNull DBTransaction tran) {
      progress("determining dropped objects");

      // The query returns ids of every object currently in the schema; a hash set gives
      // constant-time membership checks for the drop passes below.
      int[] existentObjectsArray = tran.query(myQueries.listExistentObjects.rewrite(rewriter)).withParams(schemaId).run();
      TIntHashSet existentObjectIds = new TIntHashSet(existentObjectsArray);

      // Top-level families are checked before the table loop, so the loop visits the tables left
      // after the table pass; keys, foreign keys and checks are catalog objects with their own ids
      // in the same set.
      dropUnexistentObjects(schema.getSynonyms(), existentObjectIds);
      dropUnexistentObjects(schema.getRoutines(), existentObjectIds);
      dropUnexistentObjects(schema.getViews(), existentObjectIds);
      dropUnexistentObjects(schema.getTables(), existentObjectIds);
      for (DbmTable table : schema.getTables()) {
        dropUnexistentObjects(table.getKeys(), existentObjectIds);
        dropUnexistentObjects(table.getForeignKeys(), existentObjectIds);
        dropUnexistentObjects(table.getChecks(), existentObjectIds);
      }
    }

    /**
     * No separate name pass: retrieveMajorObjects renews names together with their details.
     */
    @Override
    protected void retrieveMajorNames(@NotNull DBTransaction tran) {

    }

    @Override
    protected void retrieveMainContent(@NotNull DBTransaction tran) {
      // Order matters: major objects fill the touched collections used later, indices must exist
      // before keys bind to them by position, keys before foreign keys resolve referenced keys by
      // columns, columns before descriptions match comments by column position, and finishSchema
      // runs last.
      work(() -> retrieveCustomTypes(tran));
      work(() -> retrieveMajorObjects(tran));
      work(() -> retrieveColumns(tran));
      work(() -> {
        retrieveIndices(tran);
        retrieveKeys(tran);
      });
      work(() -> {
        retrieveForeignKeys(tran);
        retrieveCheckConstraints(tran);
      });
      work(() -> retrieveParameters(tran));
      work(() -> retrieveSynonyms(tran));
      work(() -> retrieveDescription(tran));
      work(() -> retrieveSources(tran));
      finishSchema();
    }

    /**
     * Loads alias and table types only when their checksum differs from the stored one; the system
     * schema is skipped on incremental runs.
     */
    private void retrieveCustomTypes(DBTransaction tran) {
      if (schema.isName("sys") && this.incremental) return;
      progress("retrieving user defined types");
      Map<Byte, Long> checkSums = tran.query(myQueries.calculateCustomTypesCheckSums.rewrite(rewriter)).withParams(schemaId).run();
      // A kind absent from the checksum map defaults to 0, which processAliasTypes treats as "no
      // types of this kind".
      processAliasTypes(tran, Objects.notNull(checkSums.get(ALIAS_TYPE_KIND), 0L));
      // Table types exist only from version 10, so older servers never process them.
      if (myVer10) {
        processTableTypes(tran, Objects.notNull(checkSums.get(TABLE_TYPE_KIND), 0L));
      }
    }

    /**
     * Checksum 0 clears all alias types; a checksum equal to the stored one leaves them as they
     * are; otherwise all entries are marked pending, each row renews one entry by type_id, and
     * entries still pending afterwards are removed before reordering.
     */
    private void processAliasTypes(DBTransaction tran, long aliasTypesCheckSum) {
      if (aliasTypesCheckSum == 0) {
        schema.getAliasTypes().clear();
        schema.setAliasTypesCheckSum(0);
        return;
      }
      if (schema.getAliasTypesCheckSum() == aliasTypesCheckSum) {
        return;
      }
      schema.getAliasTypes().markChildrenAsSyncPending();
      List<MsIntroQueries.OneAliasType> cas = tran.query(myQueries.retrieveAliasTypes.rewrite(rewriter)).withParams(schemaId).run();
      for (MsIntroQueries.OneAliasType at : cas) {
        MsAliasType aliasType = MsIntrospectorUtils.renewType(schema.getDatabase(), schema.getAliasTypes(), at.type_id, at.name);
        aliasType.setNotNull(!at.is_nullable);
        // Without a base type name the data type is cleared rather than left from an earlier run.
        if (at.base_name != null) {
          DataType dt = makeDataType(at.base_name, at.max_length, at.precision, at.scale);
          aliasType.setDataType(dt);
        }
        else {
          aliasType.setDataType(null);
        }
      }
      schema.getAliasTypes().removeSyncPendingChildren();
      schema.getAliasTypes().reorder();
    }

    /**
     * Same checksum rule as alias types; after a change, columns, indices, keys and checks of the
     * table types are reloaded with type-specific queries that take no timestamp, so the reload is
     * always full.
     */
    private void processTableTypes(DBTransaction tran, long tableTypesCheckSum) {
      if (tableTypesCheckSum == 0) {
        schema.getTableTypes().clear();
        schema.setTableTypesCheckSum(0);
        return;
      }
      if (schema.getTableTypesCheckSum() == tableTypesCheckSum) {
        return;
      }
      schema.getTableTypes().markChildrenAsSyncPending();
      List<MsIntroQueries.OneTableType> tts = tran.query(myQueries.retrieveTableTypes.rewrite(rewriter)).withParams(schemaId).run();
      for (MsIntroQueries.OneTableType tt : tts) {
        MsTableType tableType = MsIntrospectorUtils.renewType(schema.getDatabase(), schema.getTableTypes(), tt.type_id, tt.name);
        // The object id is kept because the follow-up column, index, key and check rows name their
        // owner by object_id.
        tableType.setObjectId(tt.object_id);
        tableType.setCreatedAndModifiedTimestamps(tt.create_date, tt.modify_date);
      }
      schema.getTableTypes().removeSyncPendingChildren();
      schema.getTableTypes().reorder();
      retrieveTypeColumns(tran);
      retrieveTypeIndices(tran);
      retrieveTypeKeys(tran);
      retrieveTypeCheckConstraints(tran);
    }

    /**
     * Renews every object changed since fromTimestamp; the catalog type codes U, S and IT are
     * user, system and internal tables, V is a view, TT a table type, and routine codes come from
     * MsRoutineType.TYPES.
     */
    private void retrieveMajorObjects(DBTransaction tran) {
      progress("retrieving tables, views, procedures and functions");

      List<MsIntroQueries.OneObject> os = tran.query(myQueries.retrieveObjects.rewrite(rewriter)).withParams(schemaId, fromTimestamp).run();
      // With no changed objects the touched collections stay empty and the later stages that check
      // them do nothing.
      if (os.isEmpty()) {
        return;
      }

      boolean tablesWereTouched = false;
      boolean viewsWereTouched = false;
      boolean tableTypesWereTouched = false;

      for (MsIntroQueries.OneObject o : os) {
        // Rows without a type, and rows whose type matches none of the branches, are skipped.
        if (o.type == null) continue;
        DbmObject object;

        if (o.type.equals("U") || o.type.equals("S") || o.type.equals("IT")) {
          object = schema.getTables().renew(o.object_id, o.name);
          tablesWereTouched = true;
        }
        else if (o.type.equals("V")) {
          object = schema.getViews().renew(o.object_id, o.name);
          viewsWereTouched = true;
        }
        else if (o.type.equals("TT")) {
          object = schema.getTableTypes().renew(o.object_id, o.name);
          tableTypesWereTouched = true;
        }
        else if (MsRoutineType.TYPES.keySet().contains(o.type)) {
          // regular function or procedure
          MsRegularRoutine routine = schema.getRoutines().renew(o.object_id, o.name);
          MsRoutineType routineType = MsRoutineType.TYPES.get(o.type);
          // Codes listed in PROCEDURE_TYPES become procedures; every other routine code becomes a
          // function.
          routine.setRoutineKind(MsRoutineType.PROCEDURE_TYPES.keySet().contains(o.type) ? DasRoutine.Kind.PROCEDURE : DasRoutine.Kind.FUNCTION);
          routine.setType(routineType);
          object = routine;

          // Every argument is marked pending here; retrieveParameters clears the mark on each
          // argument it sees and removes the rest.
          routine.getArguments().markChildrenAsSyncPending();
          myTouchedRoutines.add(routine);
        }
        else {
          continue;
        }

        // A name such as PK__Orders__C3905BCF fits the generated-name pattern, so the object is
        // flagged as having a surrogate name.
        boolean nameIsSurrogate = detectSurrogateName(o.name);
        object.setNameSurrogate(nameIsSurrogate);
        object.setCreatedAndModifiedTimestamps(o.create_date, o.modify_date);
        // Only table-like objects get columns, so only they enter myTouchedTables.
        if (object instanceof DbmLikeTable) {
          DbmLikeTable t = (DbmLikeTable)object;
          myTouchedTables.add(t);
          t.getColumns().markChildrenAsSyncPending();
        }
      }

      // Only families that received renewals are reordered.
      if (tablesWereTouched) {
        schema.getTables().reorder();
      }
      if (viewsWereTouched) {
        schema.getViews().reorder();
      }
      if (tableTypesWereTouched) {
        schema.getTableTypes().reorder();
      }
      if (!myTouchedRoutines.isEmpty()) {
        schema.getRoutines().reorder();
      }
    }

    private void retrieveColumns(DBTransaction tran) {
      if (myTouchedTables.isEmpty()) {
        return;
      }

      progress("retrieving columns of tables and views");

      List<MsIntroQueries.OneColumn> cols = tran.query(myQueries.retrieveColumns.rewrite(rewriter)).withParams(schemaId, fromTimestamp).run();
      processColumns(cols);
    }

    /**
     * Runs only from processTableTypes, after the table types have been renewed, so their object
     * ids can be looked up here.
     */
    private void retrieveTypeColumns(DBTransaction tran) {
      progress("retrieving columns of custom table types");

      List<MsIntroQueries.OneColumn> cols = tran.query(myQueries.retrieveTypeColumns.rewrite(rewriter)).withParams(schemaId).run();
      processColumns(cols);
    }

    /**
     * Rows are grouped by object_id: the owner is looked up only when the id changes, or again
     * while no owner was found; columns are upserted by name, and every affected object then has
     * its pending columns removed and its list reordered. The set capacity is only a sizing guess.
     */
    private void processColumns(List<MsIntroQueries.OneColumn> cols) {
      final Set<DbmLikeTable> affectedTables = new HashSet<>(cols.size()/3);
      DbmLikeTable table = null;
      int object_id = 0;
      for (MsIntroQueries.OneColumn col : cols) {
        if (object_id != col.object_id || table == null) {
          object_id = col.object_id;
          table = schema.getObjectById(DbmLikeTable.class, object_id);
          if (table == null) {
            continue;
          }
          // Pending marks are set only when a group starts at position 1, i.e. when the rows carry
          // the object's full column list; columns missing from it are then swept after the loop.
          if (col.column_position == 1) {
            table.getColumns().markChildrenAsSyncPending();
          }
          affectedTables.add(table);
        }
        DbmColumn column = table.getColumns().getOrCreate(col.name);
        column.setPosition(col.column_position);
        column.setMandatory(!col.is_nullable);
        column.setComputed(col.is_computed);
        DataType dt = makeDataType(col.type_name, col.max_length, col.precision, col.scale);
        column.setDataType(dt);
        column.setDefaultExpression(MsIntrospectorUtils.normalizeExpression(col.default_expression));
        // A column with no identity data is left without a new sequence identity.
        if (col.identity_seed_value == null && col.identity_increment_value == null && col.identity_last_value == null) {
          continue;
        }
        // The next value is the last used value plus one: seed 1, increment 1, last value 41 gives
        // next 42; a column with no value used yet gets a null next.
        Long next = col.identity_last_value != null? col.identity_last_value + 1: null;
        column.setSequenceIdentity(SequenceIdentity.of(col.identity_seed_value, next, col.identity_increment_value, null));
      }
      for (DbmLikeTable t : affectedTables) {
        t.getColumns().removeSyncPendingChildren();
        t.getColumns().reorder();
      }
    }

    private void retrieveIndices(DBTransaction tran) {
      progress("retrieving indices");
      List<MsIntroQueries.OneIndex> inds = tran.query(myQueries.retrieveIndices.rewrite(rewriter)).withParams(schemaId, fromTimestamp).run();
      List<MsIntroQueries.OneIndexColumn> ics = tran.query(myQueries.retrieveIndexColumns.rewrite(rewriter)).withParams(schemaId, fromTimestamp).run();
      processIndices(inds, ics);
    }

    private void retrieveTypeIndices(DBTransaction tran) {
      progress("retrieving indices of custom table types");
      List<MsIntroQueries.OneIndex> inds = tran.query(myQueries.retrieveTypeIndices.rewrite(rewriter)).withParams(schemaId).run();
      List<MsIntroQueries.OneIndexColumn> ics = tran.query(myQueries.retrieveTypeIndexColumns.rewrite(rewriter)).withParams(schemaId).run();
      processIndices(inds, ics);
    }

    /**
     * First pass upserts each index by name and files it under the pair (object id, index
     * position); second pass finds the index by the same pair and appends its columns in row
     * order. Type 1 is the catalog code for a clustered index.
     */
    private void processIndices(List<MsIntroQueries.OneIndex> inds, List<MsIntroQueries.OneIndexColumn> ics) {
      Map<MinorIdentity, DbmPositionedIndex> indices = new HashMap<>(inds.size());
      for (MsIntroQueries.OneIndex ind : inds) {
        DbmLikeTable t = schema.getObjectById(DbmLikeTable.class, ind.object_id);
        if (t != null) {
          // The cast assumes every index in the family is a positioned index, which the position
          // lookups in processKeys also need.
          DbmPositionedIndex index = (DbmPositionedIndex)t.getIndices().getOrCreate(ind.name);
          index.setNameSurrogate(detectSurrogateName(ind.name));
          index.setPosition(ind.position);
          index.setUnique(ind.is_unique);
          index.setClustering(ind.type == 1);
          // old columns now may be bogus, invalidate:
          index.myColumns.clearState();

          indices.put(MinorIdentity.of(ind.object_id, ind.position), index);
        }
      }
      for (MsIntroQueries.OneIndexColumn c : ics) {
        DbmPositionedIndex index = indices.get(MinorIdentity.of(c.object_id, c.index_position));
        // Column rows whose index was not renewed in the first pass are ignored.
        if (index == null) {
          continue;
        }
        index.addColumn(c.name, c.is_desc ? DasIndex.Sorting.DESCENDING : DasIndex.Sorting.ASCENDING);
      }
    }

    private void retrieveKeys(DBTransaction tran) {
      progress("retrieving candidate keys");

      List<MsIntroQueries.OneKey> ks = tran.query(myQueries.retrieveKeys.rewrite(rewriter)).withParams(schemaId, fromTimestamp).run();
      processKeys(ks);
    }

    private void retrieveTypeKeys(DBTransaction tran) {
      progress("retrieving keys of custom table types");

      List<MsIntroQueries.OneKey> ks = tran.query(myQueries.retrieveTypeKeys.rewrite(rewriter)).withParams(schemaId).run();
      processKeys(ks);
    }

    /**
     * Each key is renewed by key_id and bound to the table's index whose position equals the key's
     * index_position, copying that index's ordered column names; indices must therefore be
     * processed first, in the same work block.
     */
    private void processKeys(List<MsIntroQueries.OneKey> ks) {
      final Set<DbmLikeTable> tables = new HashSet<>(ks.size());
      for (MsIntroQueries.OneKey k : ks) {
        DbmLikeTable t = schema.getObjectById(DbmLikeTable.class, k.table_id);
        if (t != null) {
          DbmKey key = t.getKeys().renew(k.key_id, k.name);
          key.setNameSurrogate(k.is_system_named);
          key.setPrimary(k.is_primary);
          key.setCreatedAndModifiedTimestamps(k.create_date, k.modify_date);
          // bind with appropriate index
          @SuppressWarnings("SuspiciousMethodCalls") DbmIndex index = t.getIndices().find(new Predicate<DbmIndex>() {
            @Override
            public boolean test(@Nullable DbmIndex ind) {
              return ind instanceof DbmPositionedIndex && ((DbmPositionedIndex)ind).myPosition == k.index_position;
            }
          });
          // underlying index may be missing
          if (index != null) {
            key.myUnderlyingIndex.set(index);
            key.myColumns.setNames(index.myColumns.namesOrdered());
            // dirty index name if key name is dirty
            index.setNameSurrogate(k.is_system_named);
          }
          else {
            // Without a matching index, the key's index link and columns are cleared so stale
            // values do not remain.
            key.myUnderlyingIndex.clearState();
            key.myColumns.clearState();
          }
          tables.add(t);
        }
      }
      for (DbmLikeTable table : tables) {
        table.getKeys().reorder();
      }
    }

    /**
     * Three steps: renew each foreign key and hold a ForeignKeyInfo under its constraint id,
     * append column pairs from a second query, then set the domestic columns and look up the
     * referenced key. The referenced table is searched in the whole database, so targets in other
     * schemas of that database can resolve.
     */
    private void retrieveForeignKeys(DBTransaction tran) {
      if (myTouchedTables.isEmpty()) {
        return;
      }

      progress("retrieving foreign keys");

      List<MsIntroQueries.OneForeignKey> fks = tran.query(myQueries.retrieveForeignKeys.rewrite(rewriter)).withParams(schemaId, fromTimestamp).run();
      if (fks.isEmpty()) {
        return;
      }
      final Set<DbmLikeTable> affectedTables = new HashSet<>(fks.size());
      // A primitive int map keyed by constraint id, so the column rows can find their key without
      // boxing.
      final TIntObjectHashMap<ForeignKeyInfo> infos = new TIntObjectHashMap<>(fks.size());

      for (MsIntroQueries.OneForeignKey fk : fks) {
        DbmLikeTable table = schema.getObjectById(DbmLikeTable.class, fk.table_id);
        if (table != null) {
          DbmForeignKey fkey = table.getForeignKeys().renew(fk.constraint_id, fk.name);
          fkey.setNameSurrogate(fk.is_system_named);
          fkey.setCreatedAndModifiedTimestamps(fk.create_date, fk.modify_date);
          ForeignKeyInfo fki = new ForeignKeyInfo(fkey);
          fki.domTableId = fk.table_id;
          fki.refTableId = fk.referenced_object_id;
          infos.put(fk.constraint_id, fki);
          affectedTables.add(table);
        }
      }

      List<MsIntroQueries.OneForeignKeyColumn> fcs = tran.query(myQueries.retrieveForeignKeyColumns.rewrite(rewriter)).withParams(schemaId, fromTimestamp).run();
      for (MsIntroQueries.OneForeignKeyColumn fc : fcs) {
        ForeignKeyInfo fki = infos.get(fc.constraint_id);
        if (fki != null) {
          // Both names are added together, keeping entry i of each list paired with the same
          // column pair.
          fki.domColumnNames.add(fc.domestic_column_name);
          fki.refColumnNames.add(fc.reference_column_name);
        }
      }

      // getValues returns an Object array, hence the cast.
      for (Object o : infos.getValues()) {
        ForeignKeyInfo fki = (ForeignKeyInfo)o;
        fki.fkey.myColumns.setNames(ArrayUtil.toStringArray(fki.domColumnNames));
        DbmLikeTable refTable = schema.getDatabase().getObjectById(DbmLikeTable.class, fki.refTableId);
        // When the referenced table is not in the model, refKey is not changed; otherwise whatever
        // getKeyByColumns returns for the referenced column list is stored.
        if (refTable != null) {
          DbmKey refKey = refTable.getKeyByColumns(fki.refColumnNames);
          fki.fkey.refKey.set(refKey);
        }
      }
      for (DbmLikeTable table : affectedTables) {
        table.getForeignKeys().reorder();
      }
    }

    private void retrieveCheckConstraints(DBTransaction tran) {
      if (myTouchedTables.isEmpty()) {
        return;
      }

      progress("retrieving check constraints");

      List<MsIntroQueries.OneCheckConstraints> cs = tran.query(myQueries.retrieveCheckConstraints.rewrite(rewriter)).withParams(schemaId, fromTimestamp).run();
      processCheckConstraints(cs);
    }

    private void retrieveTypeCheckConstraints(DBTransaction tran) {
      progress("retrieving check constraints of custom table types");

      List<MsIntroQueries.OneCheckConstraints> cs = tran.query(myQueries.retrieveTypeCheckConstraints.rewrite(rewriter)).withParams(schemaId).run();
      processCheckConstraints(cs);
    }

    /**
     * Renews each check constraint by id; a check tied to one column records that column name,
     * while a table-level check has none and its column list is cleared. The definition text is
     * normalized before being stored as the predicate.
     */
    private void processCheckConstraints(List<MsIntroQueries.OneCheckConstraints> cs) {
      final Set<DbmLikeTable> affectedTables = new HashSet<>(cs.size());
      for (MsIntroQueries.OneCheckConstraints c : cs) {
        DbmLikeTable table = schema.getObjectById(DbmLikeTable.class, c.table_id);
        if (table != null) {
          DbmCheck check = table.getChecks().renew(c.constraint_id, c.name);
          check.setNameSurrogate(c.is_system_named);
          check.setCreatedAndModifiedTimestamps(c.create_date, c.modify_date);
          if (c.column_name != null) {
            check.myColumns.setNames(c.column_name);
          }
          else {
            check.myColumns.clearState();
          }
          check.setPredicate(MsIntrospectorUtils.normalizePredicateExpression(c.definition));
          affectedTables.add(table);
        }
      }
      for (DbmLikeTable table : affectedTables) {
        table.getChecks().reorder();
      }
    }

    /**
     * Renews each changed synonym and tries to link it to its target table or view; a null origin
     * database or schema name means the synonym's own database or schema. Example: a target of
     * [Other].dbo.T resolves only if database Other, its schema dbo and T are already in the
     * model.
     */
    private void retrieveSynonyms(DBTransaction tran) {
      progress("retrieving synonyms");
      List<MsIntroQueries.OneSynonym> ss = tran.query(myQueries.retrieveSynonyms.rewrite(rewriter)).withParams(schemaId, fromTimestamp).run();
      if (ss.isEmpty()) {
        return;
      }

      Family<? extends DbmSynonym> synonyms = schema.getSynonyms();
      for (MsIntroQueries.OneSynonym s : ss) {
        DbmSynonym synonym = synonyms.renew(s.object_id, s.name);
        synonym.setCreatedAndModifiedTimestamps(s.create_date, s.modify_date);
        boolean resolvedHere = false;
        DbmDatabase origDB = s.origin_db_name == null? schema.myDatabase: myModel.databases().get(s.origin_db_name);
        if (origDB != null) {
          DbmSchema origSchema = s.origin_schema_name == null? schema: origDB.getSchemas().get(s.origin_schema_name);
          if (origSchema != null && s.origin_object_name != null) {
            DbmLikeTable origin = origSchema.getTableOrView(s.origin_object_name);
            if (origin != null) {
              synonym.origin.set(origin);
              resolvedHere = true;
            }
          }
        }
      }
    }

    /**
     * Upserts arguments by name for each changed routine: a cursor reference is RESULT, an output
     * parameter OUT, anything else IN. A type that cannot be built becomes UNKNOWN, so every
     * argument carries a type. Arguments not seen in this run stay pending and are removed at the
     * end.
     */
    private void retrieveParameters(DBTransaction tran) {
      if (myTouchedRoutines.isEmpty()) {
        return;
      }
      progress("retrieving procedures' and functions' parameters");

      boolean wasDefaults = false;
      List<MsIntroQueries.OneArguments> as = tran.query(myQueries.retrieveArguments.rewrite(rewriter)).withParams(schemaId, fromTimestamp).run();
      for (MsIntroQueries.OneArguments a : as) {
        MsRegularRoutine routine = schema.getObjectById(MsRegularRoutine.class, a.object_id);
        if (routine != null) {
          DbmArgument argument = routine.getArguments().getOrCreate(a.name);

          DasArgument.Direction d = a.is_cursor_ref? DasArgument.Direction.RESULT:
                                    a.is_output? DasArgument.Direction.OUT:
                                    DasArgument.Direction.IN;
          // a case with USER_DEFINED_FUNCTION which has both return value and output parameters. Our return parameter's name is always null, thus, it is:
          if (d == DasArgument.Direction.OUT && (a.name == null || a.name.isEmpty())) {
            d = DasArgument.Direction.RETURN;
          }
          argument.setDirection(d);
          DataType dt = makeDataType(a.type_name, a.max_length, a.precision, a.scale);
          if (dt == null) {
            dt = DataType.UNKNOWN;
          }
          argument.setDataType(dt);
          // Clears the pending mark set in retrieveMajorObjects so this argument survives the
          // sweep below.
          argument.resetSyncPending();
          wasDefaults |= a.has_default_value;
        }
      }
      for (DbmRoutine routine : myTouchedRoutines) {
        routine.getArguments().removeSyncPendingChildren();
      }
    }

    /**
     * Rows are grouped by object like column rows; item position 0 means the object itself, any
     * other position the column at that position, which is why columns must be loaded first.
     */
    private void retrieveDescription(DBTransaction tran) {
      if (myTouchedTables.isEmpty()) {
        return;
      }
      progress("retrieving tables' descriptions");
      List<MsIntroQueries.OneDescription> ds = tran.query(myQueries.retrieveDescriptions.rewrite(rewriter)).withParams(schemaId, fromTimestamp).run();

      DbmLikeTable table = null;
      int object_id = 0;
      for (MsIntroQueries.OneDescription d : ds) {
        if (object_id != d.object_id || table == null) {
          object_id = d.object_id;
          table = schema.getObjectById(DbmLikeTable.class, object_id);
          if (table == null) {
            continue;
          }
        }
        if (d.item_position == 0) {
          table.setComment(d.description);
        }
        else {
          // A description for a column position no longer present is dropped.
          DbmColumn column = table.getColumns().find(candidate -> candidate.getPosition() == d.item_position);
          if (column != null) {
            column.setComment(d.description);
          }
        }
      }
    }

    /**
     * Records the server time taken before any content query as the point up to which this schema
     * is current.
     */
    private void finishSchema() {
      schema.setIntrospectionActualPoint(0, this.introspectionBeginTimestamp);
    }

    /**
     * Runs only when sources were requested; entries with a null id or text are skipped, and ids
     * that do not belong to a source-aware object of this schema are ignored.
     */
    private void retrieveSources(DBTransaction tran) {
      if (!myWithSources) {
        return;
      }
      progress("retrieving source texts");
      Map<Integer, String> srcs = tran.query(myQueries.retrieveSources.rewrite(rewriter)).withParams(schemaId, fromTimestamp).run();
      if (srcs.isEmpty()) {
        return;
      }
      for (Map.Entry<Integer, String> entry : srcs.entrySet()) {
        if (entry.getKey() == null || entry.getValue() == null) {
          continue;
        }
        int objectId = entry.getKey();
        String srcText = entry.getValue();
        assignSourceCode(objectId, srcText);
      }
    }

    private void assignSourceCode(int id, @NotNull String text) {
      DbmSourceAware sa = schema.getObjectById(DbmSourceAware.class, id);
      if (sa != null) {
        sa.setSourceText(text);
      }
    }

    /**
     * The status title names the schema and whether the run is incremental or complete; the stage
     * text goes in the detail.
     */
    private void progress(@NotNull String what) {
      String mode = this.incremental? "incrementally": "completely";
      MsIntrospector.this.updateStatus(String.format("Introspecting schema %s (%s)", schema.getName(), mode), what);
    }
  }

  /**
   * Collects one foreign key's column pairs between the key query and the column query; hashCode
   * follows the wrapped key.
   */
  static final class ForeignKeyInfo {
    @NotNull final DbmForeignKey fkey;
    int domTableId;
    int refTableId;

    final SmartList<String> domColumnNames;
    final SmartList<String> refColumnNames;

    public ForeignKeyInfo(@NotNull DbmForeignKey fkey) {
      domColumnNames = new SmartList<>();
      refColumnNames = new SmartList<>();
      this.fkey = fkey;
    }

    @Override
    public int hashCode() {
      return this.fkey.hashCode();
    }
  }

  // detects automatically generated names: a short prefix, a middle part, "__" and a hexadecimal suffix
  private static final Pattern SURROGATE_NAME_PATTERN = Pattern.compile("^\\s*\\w{2}" +
      "\\S{2,18}" +
      "__[\\dA-F]{8,16}\\s*$", Pattern.CASE_INSENSITIVE);

  /**
   * Returns false for null; otherwise the whole name, ignoring case and surrounding spaces, must
   * fit the pattern, so a hand-written name like PK_Orders is not flagged.
   */
  private static boolean detectSurrogateName(@Nullable String name) {
    if (name == null) return false;

    return SURROGATE_NAME_PATTERN.matcher(name).matches();
  }

  @Nullable
  private static DataType makeDataType(String type_name, int max_length, int precision, byte scale) {
    DataType dt;
    if (type_name != null) {
      if (VARIABLE_TYPES.contains(type_name))
        if (precision > 0) {
          dt = DataTypeFactory.of(null, type_name, precision, scale, null, null, false, false);
        }
        else if (type_name.equals("char") || type_name.equals("nchar") || type_name.equals("varchar") || type_name.equals("nvarchar")) {
          // The n prefix marks national types; only varchar and nvarchar have seven or more
          // letters, so only they count as variable.
          boolean national = type_name.charAt(0) == 'n';
          boolean variable = type_name.length() >= 7;
          // Examples: nvarchar with max_length 100 gives 50 characters, varchar(50) gives 50, and
          // max_length -1 (a max type) gives Integer.MAX_VALUE.
          int length = max_length == -1? Integer.MAX_VALUE: (national? max_length >> 1: max_length);  // national types are assumed to use 2 bytes per character
          if (length == 1 && !variable) {
            // A fixed char or nchar of length 1 is given length -1 instead of 1.
            length = -1;
          }
          dt = DataTypeFactory.of(null, type_name, length, 0, LengthUnit.CHAR, null, false, false);
        }
        else if (max_length > 0) {
          dt = DataTypeFactory.of(null, type_name, max_length, scale, null, null, false, false);
        }
        else {
          dt = DataTypeFactory.of(type_name);
        }
      else {
        dt = DataTypeFactory.of(type_name);
      }
    }
    else {
      dt = null;
    }
    return dt;
  }

  /**
   * Type names whose length, precision or scale is carried into the DataType; every other name is
   * built from the name alone.
   */
  private static final Set<String> VARIABLE_TYPES = ImmutableSet.of("decimal", "numeric", "varbinary", "varchar", "binary", "char", "nvarchar", "nchar");

  @NotNull
  private static String catalogPrefix(DbmDatabase database) {
    // The current database uses the plain sys schema; any other database uses the bracketed
    // three-part form, e.g. "[Sales].sys".
    return database.isCurrent()? "sys": '[' + database.getName() + "].sys";
  }

  @NotNull
  @Override
  protected List<LongIdName> listDatabases(@NotNull DBTransaction tran) {
    // Runs without rewriting, so it reads the catalog of the connection's current database.
    return tran.query(myQueries.listDatabases).run();
  }

  @Override
  protected void retrieveSessionBriefInfo(DBTransaction tran) {
    // After the base info, reads the current database, its collation and the current schema; a
    // missing result aborts introspection with an error.
    super.retrieveSessionBriefInfo(tran);
    MsIntroQueries.CurrentSessionInfo sessionInfo = tran.query(myQueries.queryCurrentSessionInfo).run();
    if (sessionInfo == null) {
      throw new MsIntrospectionException("Failed to obtain session info");
    }
    // The current database is renewed by its id and name so it exists in the model before any
    // schema work.
    MsDatabase currentDatabase = myModel.getRootNamespaces().renew(sessionInfo.db_id, sessionInfo.db_name);
    currentDatabase.setCollation(sessionInfo.collation_name);
    this.myModel.setCurrentDatabase(currentDatabase);
    // A current schema is set only when the server reports a schema name.
    if (sessionInfo.schema_name != null) {
      DbmSchema currentSchema = currentDatabase.getSchemas().renew(sessionInfo.schema_id, sessionInfo.schema_name);
      currentDatabase.setCurrentSchema(currentSchema);
    }
  }

  /**
   * Thrown when session details cannot be read.
   */
  public static class MsIntrospectionException extends DBIntrospectionError {
    public MsIntrospectionException(String message) {
      super(message);
    }
  }
}
