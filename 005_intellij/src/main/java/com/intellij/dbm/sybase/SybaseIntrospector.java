/*
 * Reads Sybase catalog metadata through a DBFacade into a SybaseModel: databases, their schemas,
 * and per schema the tables, views, functions and procedure groups with columns, arguments,
 * defaults, indices, keys, foreign keys, check constraints and triggers. The outer introspector
 * creates the model and hands out per-database and per-schema retrievers. Each schema retriever
 * stores a server timestamp first, then renews major objects by id, then fills in details in a
 * fixed order where later steps look up objects and columns placed by earlier ones. Queries get
 * "#CAT" rewritten to the schema's catalog and take the schema id as parameter, and bit masks over
 * catalog status fields set flags such as nullability, identity, uniqueness and key-ness.
 */
package com.intellij.dbm.sybase;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmLikeColumn;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmPositionedIndex;
import com.intellij.dbm.common.DbmRoutine;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.LongIdName;
import com.intellij.dbm.common.MultiDatabaseIntrospector;
import com.intellij.dbm.common.QueryRewriters;
import com.intellij.database.model.properties.TrigEvent;
import com.intellij.database.model.properties.TrigTurn;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneCheck;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneColumnOrArgument;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneDefault;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneForeignKey;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneIndex;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneMajorName;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneProcedure;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneTrigger;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.ConnectionInfo;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBTransaction;
import org.jetbrains.dekaf.util.StringOperator;
import org.jetbrains.dekaf.util.Strings;

public class SybaseIntrospector extends MultiDatabaseIntrospector<SybaseDatabase, SybaseSchema, SybaseModel> {
  /**
   * Shared query definitions; every schema-level query is rewritten with the retriever's "#CAT"
   * substitution before running.
   */
  private final SybaseIntroQueries myQueries = SybaseIntroQueries.QUERIES;
  private final static Logger LOG = Logger.getInstance(MultiDatabaseIntrospector.class);

  /**
   * Each mask is ANDed with the bits1 or bits2 field of a catalog row, and a nonzero result means
   * the flag is set.
   */
  private static final short COLUMN_BITS1_IDENTITY = 0x0080;  // autoincrement, identity
  private static final short COLUMN_BITS1_NULLABLE = 0x0008;  // allow nulls
  private static final short COLUMN_BITS2_COMPUTED = 0x0010;  // computed column
  private static final short COLUMN_BITS2_OUTPUT = 0x0002;    // output parameter

  private static final short INDEX_BITS1_PRIMARY = 0x0800;    // primary key index
  private static final short INDEX_BITS1_CLUSTERED = 0x0010;  // clustered index
  private static final short INDEX_BITS1_UNIQUE = 0x0002;     // unique index
  private static final short INDEX_BITS2_NAME_SURROGATE = 0x0008;  // implicit index with a generated name
  private static final short INDEX_BITS2_KEY = 0x0002;        // key, backed by index

  /**
   * Types whose size belongs in the declared type even though they are not marked variable;
   * makeDataType drops the size of any other non-variable type.
   */
  private static final Set<String> EXACT_LENGTH_TYPES = ContainerUtil.immutableSet(
    "char", "binary", "float", "numeric", "nchar", "decimal"
  );

  public SybaseIntrospector(@NotNull DBFacade facade) {
    super(facade);
  }

  @Override
  protected boolean modelCanBeAccepted(@Nullable DbmModel model) {
    return model instanceof SybaseModel;
  }

  @NotNull
  @Override
  protected SybaseModel createNewModel() {
    return new SybaseModel();
  }

  @NotNull
  @Override
  protected DatabaseRetriever createDatabaseRetriever(@NotNull DBTransaction tran, @NotNull SybaseDatabase database) {
    return new SybaseDatabaseRetriever(tran, getModel(), database);
  }

  @NotNull
  @Override
  protected SybaseSchemaRetriever createSchemaRetriever(@NotNull final DBTransaction tran, @NotNull final SybaseSchema schema) {
    return new SybaseSchemaRetriever(tran, schema);
  }

  /**
   * Marks the connection's database and schema as current, creating them with getOrCreate if they
   * were not listed yet; the schema is looked at only when a database name is known.
   */
  @Override
  protected void retrieveSessionBriefInfo(DBTransaction tran) {
    super.retrieveSessionBriefInfo(tran);

    final ConnectionInfo info = myFacade.getConnectionInfo();
    if (info.databaseName != null) {
      final SybaseDatabase database = myModel.databases().getOrCreate(info.databaseName);
      myModel.setCurrentDatabase(database);
      if (info.schemaName != null) {
        final SybaseSchema schema = database.getSchemas().getOrCreate(info.schemaName);
        database.setCurrentSchema(schema);
      }
    }
  }

  @NotNull
  @Override
  protected List<LongIdName> listDatabases(@NotNull DBTransaction tran) {
    // Every row of the listDatabases query becomes one id/name pair, in query order.
    return tran.query(myQueries.listDatabases)
               .run()
               .stream()
               .collect(Collectors.toList());
  }

  @Override
  protected boolean isPossibleToIntrospectSchemaIncrementally(@NotNull SybaseSchema schema) {
    // The base class is told no Sybase schema can be introspected incrementally.
    return false;
  }

  private final class SybaseDatabaseRetriever extends DatabaseRetriever {
    SybaseDatabaseRetriever(@NotNull DBTransaction transaction, @NotNull SybaseModel model, @NotNull SybaseDatabase database) {
      super(transaction, model, database);
    }

    @Override
    protected void prepareParameters() {
      // Example: for a database named sales that is not current, CAT becomes "[sales].dbo"; for
      // the current database it is just "dbo".
      setQueryParameter("CAT", catalogPrefix(database));
    }

    @Override
    protected List<LongIdName> listSchemas() {
      return performQuery(myQueries.listSchemas);
    }
  }

  private final class SybaseSchemaRetriever extends SchemaRetriever {
    /**
     * Catalog object id of the schema, narrowed to int and passed as the parameter of every schema
     * query.
     */
    private final int schemaId;
    private final Collection<DbmLikeTable> myTouchedTables;
    private final Collection<DbmRoutine> myTouchedRoutines;
    /**
     * Replaces "#CAT" in each query text with this schema's bracketed catalog prefix.
     */
    private final StringOperator rewriter;
    /**
     * Set by retrieveMajorNames when a 'P' row appears, so retrieveProcedures must run after it or
     * it will skip its query.
     */
    private boolean wasProcedures;

    @Deprecated
    SybaseSchemaRetriever(SybaseSchema schema) {
      this(null, schema);
    }

    SybaseSchemaRetriever(@Nullable DBTransaction transaction, @NotNull SybaseSchema schema) {
      super(transaction, schema);
      myTouchedTables = new ArrayList<>();
      myTouchedRoutines = new ArrayList<>();
      wasProcedures = false;
      schemaId = (int)schema.myObjectId;
      // Unlike catalogPrefix, this qualifies with the database name even for the current database,
      // e.g. "[sales].dbo".
      String catalogPrefix = '[' + schema.getDatabase().getName() + "].dbo";
      rewriter = QueryRewriters.substitute("#CAT", catalogPrefix);
    }

    @Override
    protected void analyzeBriefInfo(@NotNull DBTransaction tran) {
      // Taken before any content query so that finishSchema records a point no later than the data
      // read.
      introspectionBeginTimestamp = tran.query(myQueries.now).run();
    }

    @Override
    protected void analyzeCurrentContent(@NotNull DBTransaction tran) {
      progress("determining dropped objects");
    }

    @Override
    protected void retrieveMajorNames(@NotNull DBTransaction tran) {
      progress("listing major objects");
      // Each row carries a type code, object id, name and state number; the id is the key later
      // steps use to find these objects.
      final List<OneMajorName> ms = tran.query(myQueries.retrieveMajorNames.rewrite(rewriter))
                                        .withParams(schemaId)
                                        .run();
      for (OneMajorName m : ms) {
        final Family<? extends DbmObject> family;
        // S and U rows become tables, V views, F routines and P procedure groups; rows with any
        // other code are skipped.
        switch (m.type) {
          case 'S':
          case 'U': family = schema.getTables(); break;
          case 'V': family = schema.getViews(); break;
          case 'F': family = schema.getRoutines(); break;
          case 'P': family = schema.getProcedureGroups(); wasProcedures = true; break;
          default: continue;
        }
        final DbmObject object = family.renew(m.id, m.name);
        object.setStateNumber(m.state_nr);
      }
      // Families are reordered once after all renewals instead of after each row.
      schema.getTables().reorder();
      schema.getViews().reorder();
      schema.getRoutines().reorder();
      schema.getProcedureGroups().reorder();
    }

    @Override
    protected void retrieveMainContent(@NotNull DBTransaction tran) {
      // Order matters: defaults, index column names and check columns find columns by position, so
      // columns come first; foreign keys find target keys through index positions, so indices come
      // before them; finishSchema runs last.
      work(() -> retrieveProcedures(tran));
      work(() -> retrieveColumnsAndArguments(tran));
      work(() -> retrieveDefaults(tran));
      work(() -> retrieveIndicesAndKeys(tran));
      work(() -> {
        retrieveForeignKeys(tran);
        retrieveCheckConstraints(tran);
      });
      work(() -> retrieveTriggers(tran));
      // Source retrieval runs only when sources were requested.
      if (myWithSources) {
        work(() -> retrieveSources(tran));
      }
      finishSchema();
    }

    private void retrieveProcedures(DBTransaction tran) {
      if (!wasProcedures) {
        return;
      }

      progress("retrieving procedure overloads");
      // Each row names a procedure group by id and one overload position within it; rows whose
      // group is not in this schema are skipped.
      final List<OneProcedure> ps = tran.query(myQueries.retrieveProcedures.rewrite(rewriter))
                                        .withParams(schemaId)
                                        .run();
      if (ps.isEmpty()) {
        return;
      }

      // Collects groups so each group's overload list is reordered once, however many overloads it
      // got.
      final HashSet<SybaseProcedureGroup> touchedGroups = new HashSet<>(ps.size());
      for (OneProcedure p : ps) {
        final SybaseProcedureGroup group = schema.getObjectById(SybaseProcedureGroup.class, p.id);
        if (group == null) {
          continue;
        }
        group.getOrCreateOverload(p.procedure_position);
        touchedGroups.add(group);
      }
      for (SybaseProcedureGroup group : touchedGroups) {
        group.getProcedures().reorder();
      }
    }

    private void retrieveColumnsAndArguments(DBTransaction tran) {
      progress("retrieving columns and arguments");
      // Rows for one object are handled with a single lookup while consecutive rows share its id;
      // the MIN_VALUE sentinel and the null check force a lookup on the first row.
      final List<OneColumnOrArgument> cas = tran.query(myQueries.retrieveColumnsAndArguments.rewrite(rewriter))
                                                .withParams(schemaId)
                                                .run();
      // Only an initial capacity guess; the set grows as needed.
      final Set<DbmObject> touchedObjects = new HashSet<>(cas.size() / 4);
      //noinspection UnusedAssignment
      DbmObject object = null;
      int objectId = Integer.MIN_VALUE;
      for (OneColumnOrArgument ca : cas) {
        if (object == null || objectId != ca.id) {
          object = schema.getDatabase().getObjectById(ca.id);
          objectId = ca.id;
          // The unresolved id leaves object null, so later rows with the same id look it up again
          // and are skipped too.
          if (object == null) {
            continue;
          }
          touchedObjects.add(object);
        }

        // The data type is built before dispatch, so tables, routines and procedure overloads all
        // use the same mapping.
        final DataType dt = makeDataType(ca.type_name, ca.length, ca.prec, ca.scale, ca.variable);

        // A column is mandatory when the nullable bit is clear; identity columns share
        // ourSybaseIdentity and all others get null.
        if (object instanceof DbmLikeTable) {
          final DbmColumn column = ((DbmLikeTable)object).getColumns().getOrCreate(ca.name);
          column.setPosition(ca.colid);
          column.setDataType(dt);
          column.setMandatory((ca.bits1 & COLUMN_BITS1_NULLABLE) == 0);
          column.setComputed((ca.bits2 & COLUMN_BITS2_COMPUTED) != 0);
          column.setSequenceIdentity((ca.bits1 & COLUMN_BITS1_IDENTITY) != 0 ? ourSybaseIdentity : null);
        }

        if (object instanceof DbmRoutine) {
          final DbmRoutine function = (DbmRoutine)object;
          addRoutineArgument(function, ca, dt);
        }

        // For a procedure group, procedure_position picks the overload that owns the argument; the
        // overload is added to the touched set so its arguments get reordered too.
        if (object instanceof SybaseProcedureGroup) {
          final SybaseProcedureGroup group = (SybaseProcedureGroup)object;
          final SybaseProcedure procedure = group.getOrCreateOverload(ca.procedure_position);
          addRoutineArgument(procedure, ca, dt);
          touchedObjects.add(procedure);
        }
      }

      // One object may match several branches, and each matching family is reordered.
      for (DbmObject obj : touchedObjects) {
        if (obj instanceof DbmLikeTable) {
          ((DbmLikeTable)obj).getColumns().reorder();
        }
        if (obj instanceof DbmRoutine) {
          ((DbmRoutine)obj).getArguments().reorder();
        }
        if (obj instanceof SybaseProcedureGroup) {
          ((SybaseProcedureGroup)obj).getProcedures().reorder();
        }
      }
    }

    private void addRoutineArgument(@NotNull DbmRoutine routine, @NotNull OneColumnOrArgument ca, @Nullable DataType dt) {
      // A row is the return value only when the output bit is set and its name matches "Return
      // Type"; it fills the return argument and keeps no direction, others become OUT when the
      // output bit is set and IN otherwise.
      final boolean out = (ca.bits2 & COLUMN_BITS2_OUTPUT) != 0;
      final boolean result = out && Strings.eq(ca.name, "Return Type", false);
      final DbmArgument argument = result ? routine.getOrCreateReturnArgument() : routine.getArguments().getOrCreate(ca.name);
      argument.setPosition(ca.colid);
      argument.setDataType(dt);
      if (!result) {
        argument.setDirection(out ? DasArgument.Direction.OUT : DasArgument.Direction.IN);
      }
    }

    private void retrieveIndicesAndKeys(DBTransaction tran) {
      // Without tables there is nothing to attach indices to, so the query is not run.
      if (schema.getTables().isEmpty()) {
        return;
      }

      progress("retrieving indices");
      final List<OneIndex> inds = tran.query(myQueries.retrieveIndices.rewrite(rewriter))
                                      .withParams(schemaId)
                                      .run();
      if (inds.isEmpty()) {
        return;
      }

      final Set<DbmLikeTable> touchedTables = new HashSet<>(inds.size());
      //noinspection UnusedAssignment
      DbmLikeTable table = null;
      int tableId = Integer.MIN_VALUE;
      for (OneIndex ind : inds) {
        // Same per-id caching as for columns, but objects that are not table-like are skipped as
        // well.
        if (table == null || tableId != ind.id) {
          final DbmObject object = schema.getDatabase().getObjectById(ind.id);
          if (object == null || !(object instanceof DbmLikeTable)) {
            continue;
          }
          table = (DbmLikeTable)object;
          tableId = ind.id;
          touchedTables.add(table);
        }

        // The index position is stored because foreign keys later find their target key by it.
        final DbmPositionedIndex index = (DbmPositionedIndex)table.getIndices().getOrCreate(ind.name);
        index.setPosition(ind.position);
        index.setNameSurrogate((ind.bits2 & INDEX_BITS2_NAME_SURROGATE) != 0);
        index.setClustering((ind.bits1 & INDEX_BITS1_CLUSTERED) != 0);
        index.setUnique((ind.bits1 & INDEX_BITS1_UNIQUE) != 0);

        // When both key arrays are present they are joined, keys2 after keys1; e.g. 32 bytes plus
        // 16 bytes give one 48-byte array for decoding.
        if (ind.keys1 != null) {
          final byte[] keys1 = (byte[])ind.keys1;
          final byte[] keys;
          if (ind.keys2 == null) {
            keys = keys1;
          } else {
            final byte[] keys2 = (byte[])ind.keys2;
            keys = new byte[keys1.length + keys2.length];
            System.arraycopy(keys1, 0, keys, 0, keys1.length);
            System.arraycopy(keys2, 0, keys, keys1.length, keys2.length);
          }
          peekIndexColumns(index, keys);
        }

        // A key of the same name mirrors the index: surrogate flag, underlying index, primary bit
        // and column names, so it must follow peekIndexColumns.
        if ((ind.bits2 & INDEX_BITS2_KEY) != 0) {
          final DbmKey key = table.getKeys().getOrCreate(ind.name);
          key.setNameSurrogate(index.isNameSurrogate());
          key.myUnderlyingIndex.set(index);
          key.setPrimary((ind.bits1 & INDEX_BITS1_PRIMARY) != 0);
          key.myColumns.setNames(index.myColumns.names());
        }
      }

      for (DbmLikeTable touchedTable : touchedTables) {
        touchedTable.getIndices().reorder();
      }
    }

    /**
     * Each decoded position is matched to the column with the same position; decoding stops at the
     * first zero, and positions with no matching column are left out, so the list can be shorter.
     */
    private void peekIndexColumns(DbmIndex index, byte[] keys) {
      final short[] positions = peekColumnPositions(keys);

      final ImmutableList.Builder<String> names = ImmutableList.builder();
      for (short position : positions) {
        if (position == 0) break;

        final DbmColumn column = (DbmColumn)index.table.getColumns().find(new Predicate<DbmColumn>() {
          @Override
          public boolean test(DbmColumn column) {
            return column.getPosition() == position;
          }
        });
        if (column != null) {
          names.add(column.getNameOrEmpty());
        }
      }
      index.myColumns.setNames(names.build());
    }

    private short[] peekColumnPositions(byte[] keys) {
      // Example: a 41-byte array gives n = 48 / 16 = 3 slots, read at offsets 4, 20 and 36; a zero
      // stops the loop and later slots stay 0.
      final int n = (keys.length + 7) / 0x10;
      final short[] positions = new short[n];

      for (short i = 0; i < n; ++i) {
        // Because i shifted left by 4 has its low four bits clear, the OR equals i * 16 + 4.
        int offset = (i << 4) | 0x04;
        final short position = peek16(keys, offset);
        positions[i] = position;
        if (position == 0) break;
      }
      return positions;
    }

    private void retrieveForeignKeys(DBTransaction tran) {
      if (schema.getTables().isEmpty()) {
        return;
      }

      progress("retrieving foreign keys");
      final List<OneForeignKey> fks = tran.query(myQueries.retrieveForeignKeys.rewrite(rewriter))
                                          .withParams(schemaId)
                                          .run();
      if (fks.isEmpty()) {
        return;
      }

      final Set<DbmLikeTable> touchedTables = new HashSet<>(fks.size());
      // Set when any foreign key has more than four columns, which triggers the second, wide
      // query.
      boolean wides = false;

      for (OneForeignKey fk : fks) {
        final DbmLikeTable table = schema.getDatabase().getObjectById(DbmLikeTable.class, fk.source_table_id);
        if (table == null) {
          continue;
        }
        // Foreign keys are renewed by constraint id, which the wide pass below uses to find them
        // again.
        final DbmForeignKey foreignKey = (DbmForeignKey)table.getForeignKeys().renew(fk.source_constraint_id, fk.source_constraint_name);
        foreignKey.setNameSurrogate(detectSurrogateName(fk.source_constraint_name, fk.source_constraint_id));
        touchedTables.add(table);

        // The target table is looked up across the whole database; its key is the one whose
        // underlying index has the row's target_index_position, and refKey gets whatever find
        // returns.
        final DbmLikeTable targetTable = schema.getDatabase().getObjectById(DbmLikeTable.class, fk.target_table_id);
        if (targetTable != null) {
          final DbmKey targetKey = targetTable.getKeys().find(k -> {
            final DbmIndex i = k.myUnderlyingIndex.getObject();
            return i instanceof DbmPositionedIndex && ((DbmPositionedIndex)i).getPosition() == fk.target_index_position;
          });
          foreignKey.refKey.set(targetKey);
        }

        // Up to four positions arrive inline in the row. Example: n = 3 copies column_position_1
        // to 3; n = 6 sets wides and leaves the columns to the wide query.
        final int n = fk.involved_columns_count;
        if (n > 4) {
          wides = true;
        } else {
          final short[] columnPositions = new short[n];

          if (n >= 1) columnPositions[0] = fk.column_position_1;
          if (n >= 2) columnPositions[1] = fk.column_position_2;
          if (n >= 3) columnPositions[2] = fk.column_position_3;
          if (n >= 4) columnPositions[3] = fk.column_position_4;
          assignForeignKeyColumns(foreignKey, columnPositions);
        }
      }

      if (wides) {
        // Each row holds the constraint id at index 0 and up to 16 column positions after it;
        // counting stops at the first non-positive value.
        final List<int[]> wfks = tran.query(myQueries.retrieveForeignKeysWideColumnLists.rewrite(rewriter))
                                     .withParams(schemaId)
                                     .run();
        for (int[] wfk : wfks) {
          int i, n;
          final int constraintId = wfk[0];
          final DbmForeignKey foreignKey = schema.getDatabase().getObjectById(DbmForeignKey.class, constraintId);
          if (foreignKey == null) continue;

          // Example: {id, 2, 5, 7, 0, ...} gives n = 3 and positions 2, 5, 7; a row needs 17
          // elements unless a non-positive value comes earlier.
          for (n = 0; n < 16; ++n) {
            if (!(wfk[n + 1] > 0)) break;
          }

          final short[] columnPositions = new short[n];
          for (i = 0; i < n; ++i) {
            columnPositions[i] = (short)wfk[i + 1];
          }
          assignForeignKeyColumns(foreignKey, columnPositions);
        }
      }

      for (DbmLikeTable table : touchedTables) {
        table.getForeignKeys().reorder();
      }
    }

    private void retrieveCheckConstraints(DBTransaction tran) {
      if (schema.getTables().isEmpty()) {
        return;
      }

      progress("retrieving check constraints");
      final List<OneCheck> cs = tran.query(myQueries.retrieveChecks.rewrite(rewriter))
                                    .withParams(schemaId)
                                    .run();
      if (cs.isEmpty()) {
        return;
      }

      final Set<DbmLikeTable> touchedTables = new HashSet<>(cs.size());
      for (OneCheck c : cs) {
        final DbmLikeTable table = schema.getDatabase().getObjectById(DbmLikeTable.class, c.table_id);
        if (table == null) {
          continue;
        }
        // Checks are renewed by constraint id and name; the name counts as generated when it ends
        // in "_" plus that id.
        final DbmCheck check = (DbmCheck)table.getChecks().renew(c.constraint_id, c.constraint_name);

        check.setNameSurrogate(detectSurrogateName(c.constraint_name, c.constraint_id));
        if (c.definition == null) {
          check.setPredicate(null);
        } else {
          // The predicate is the text after the first "CHECK", or the whole text if absent, with
          // one outer pair of parentheses removed. Example: "CONSTRAINT c CHECK (a > 0)" becomes
          // "(a > 0)", then "a > 0".
          int p = c.definition.indexOf("CHECK");
          p = p >= 0 ? p + "CHECK".length() : 0;
          String s = c.definition.substring(p).trim();
          final int len = s.length();
          if (len >= 3 && s.charAt(0) == '(' && s.charAt(len - 1) == ')') {
            s = s.substring(1, len - 1).trim();
          }
          check.setPredicate(s);
        }

        final DbmColumn column;
        // A positive column_position ties the check to that single column; position 0 or no
        // matching column clears the column list.
        if (c.column_position > 0) {
          column = (DbmColumn)check.getTable_2().getColumns().find(column1 -> column1.getPosition() == c.column_position);
        } else {
          column = null;
        }
        if (column != null) {
          check.myColumns.setObjects(new DbmLikeColumn[]{column});
        } else {
          check.myColumns.clearState();
        }

        touchedTables.add(table);
      }

      for (DbmLikeTable table : touchedTables) {
        table.getChecks().reorder();
      }
    }

    private void retrieveDefaults(DBTransaction tran) {
      progress("retrieving defaults");
      // Unlike the other detail steps there is no early return on empty tables or rows; rows for
      // objects that are not table-like are ignored.
      final List<OneDefault> ds = tran.query(myQueries.retrieveDefaults.rewrite(rewriter))
                                      .withParams(schemaId)
                                      .run();
      //noinspection UnusedAssignment
      DbmObject object = null;
      int objectId = Integer.MIN_VALUE;
      for (OneDefault d : ds) {
        // Same per-id lookup caching as for columns; unresolved ids are skipped.
        if (object == null || objectId != d.id) {
          object = schema.getDatabase().getObjectById(d.id);
          objectId = d.id;
          if (object == null) {
            continue;
          }
        }

        // Strips the leading keyword. Example: "  DEFAULT getdate() " trims to "DEFAULT
        // getdate()", then loses its first 8 characters to give "getdate()".
        String def = d.text.trim();
        if (def.startsWith("DEFAULT")) {
          def = def.substring("DEFAULT ".length()).trim();
        } else if (def.startsWith("AS")) {
          def = def.substring("AS ".length()).trim();
        }
        if (object instanceof DbmLikeTable) {
          final Family<? extends DbmColumn> columns = ((DbmLikeTable)object).getColumns();
          // The default is matched to a column by position, so columns must already be retrieved.
          final DbmColumn column = columns.find(column1 -> column1.getPosition() == d.position);
          if (column != null) {
            column.setDefaultExpression(def);
          }
        }
      }
    }

    private void retrieveTriggers(DBTransaction tran) {
      // Triggers attach to tables or views, so the query is skipped only when both are empty.
      if (schema.getTables().isEmpty() && schema.getViews().isEmpty())
        return;

      progress("retrieving triggers");
      final List<OneTrigger> ts = tran.query(myQueries.retrieveTriggers.rewrite(rewriter))
                                      .withParams(schemaId, schemaId, schemaId)
                                      .run();
      if (ts.isEmpty()) {
        return;
      }

      final Set<DbmLikeTable> touchedTables = new HashSet<>(ts.size());
      for (OneTrigger t : ts) {
        final DbmLikeTable table = schema.getDatabase().getObjectById(DbmLikeTable.class, t.table_id);
        if (table == null) {
          continue;
        }
        // The same trigger may come in several rows; renew returns it each time and its events
        // accumulate, with unknown event codes ignored.
        final DbmTrigger trigger = (DbmTrigger)table.getTriggers().renew(t.trig_id, t.trig_name);
        final TrigEvent event = TrigEvent.of(t.event_code);
        if (event != null) {
          trigger.trigEvents.add(event);
        }
        // Turn code 'I' means INSTEAD_OF; any other code becomes ALSO.
        trigger.setTrigTurn(t.turn_code == 'I' ? TrigTurn.INSTEAD_OF : TrigTurn.ALSO);
        touchedTables.add(table);
      }

      // Trigger lists are reordered once per table after all rows.
      for (DbmLikeTable table : touchedTables) {
        table.getTriggers().reorder();
      }
    }

    private void retrieveSources(DBTransaction tran) {
      //not implemented
    }

    private void assignSourceCode(int id, @NotNull String text) {
      // Only objects of this schema that accept source text get it; other ids are ignored.
      final DbmSourceAware sa = schema.getObjectById(DbmSourceAware.class, id);
      if (sa != null) {
        sa.setSourceText(text);
      }
    }

    private void finishSchema() {
      // Records the timestamp read in analyzeBriefInfo as the point the schema content is current
      // as of.
      schema.setIntrospectionActualPoint(0L, introspectionBeginTimestamp);
    }

    private void progress(@NotNull String what) {
      // Example status: "Introspecting schema dbo (completely)", with the step text as detail.
      final String mode = incremental ? "incrementally" : "completely";
      updateStatus(String.format("Introspecting schema %s (%s)", schema.getName(), mode), what);
    }
  }

  /**
   * One shared instance is assigned to every identity column.
   */
  private static final SequenceIdentity ourSybaseIdentity = SequenceIdentity.of(1L, null, 1L, null);

  /**
   * Example: name "FK_orders_123" with id 123 ends in "_123" and is longer, so true; "_123" alone
   * is not longer, so false; null gives false.
   */
  private static boolean detectSurrogateName(@Nullable String name, int id) {
    if (name == null) {
      return false;
    }
    final String idStr = '_' + Integer.toString(id);
    return name.length() > idStr.length() && name.endsWith(idStr);
  }

  /**
   * Only float lengths 8 and 4 are changed, to 22 and 15; every other type or length passes
   * through.
   */
  private static int fixFloatPrecision(String type_name, int length) {
    if ("float".equals(type_name)) {
      if (length == 8) return 22;
      if (length == 4) return 15;
    }
    return length;
  }

  @Nullable
  private static DataType makeDataType(String type_name, int length, short precision, short scale, boolean variable) {
    if (type_name == null) {
      return null;
    }

    final int p;
    final int s;
    final LengthUnit u;

    // Size is kept only when length or precision is nonzero and the type is variable or listed in
    // EXACT_LENGTH_TYPES. Example: numeric precision 10 scale 2 gives 10,2 in digits; varchar
    // length 30 gives 30 bytes; float length 8 gives 22 bytes; int gives -1 with no unit.
    if ((length != 0 || precision != 0) && (variable || EXACT_LENGTH_TYPES.contains(type_name))) {
      if (precision > 0) {
        p = precision;
        s = scale;
        u = LengthUnit.DIGIT;
      } else {
        p = fixFloatPrecision(type_name, length);
        s = 0;
        // A negative length with zero precision keeps its value as p but gets no unit.
        u = length > 0 ? LengthUnit.BYTE : LengthUnit.NONE;
      }
    } else {
      p = -1;
      s = 0;
      u = LengthUnit.NONE;
    }

    DataType dt = null;
    // A factory failure is logged and null returned, so one odd type leaves that column or
    // argument without a type instead of stopping introspection.
    try { dt = DataTypeFactory.of(null, type_name, p, s, u, null, false, false); }
    catch (Exception e) { LOG.warn(String.format("Failed to handle data type %s with length %d precision %d scale %d", type_name, length, precision, scale)); }

    return dt;
  }

  /**
   * Reads two bytes little-endian: offset is the low byte and offset + 1 the high byte, masked to
   * undo sign extension. Example: bytes 0x02, 0x01 give 0x0102 = 258. offset + 1 must be inside
   * the array.
   */
  static short peek16(byte[] array, int offset) {
    final short hi = (short)array[offset + 1];
    final short lo = (short)array[offset];
    return (short)((hi & 0xFF) << 8 | (lo & 0xFF));
  }

  @NotNull
  private static String catalogPrefix(DbmDatabase database) {
    // The current database is addressed by plain "dbo", others as "[name].dbo".
    return database.isCurrent() ? "dbo" : '[' + database.getName() + "].dbo";
  }

  /**
   * Positions are resolved with getByNaturalPosition; unresolved ones are dropped, so the key can
   * list fewer columns than positions.
   */
  private static void assignForeignKeyColumns(@NotNull DbmForeignKey foreignKey, @NotNull short[] columnPositions) {
    final DbmLikeTable table = foreignKey.getTable_2();
    final int n = columnPositions.length;
    final ArrayList<DbmLikeColumn> columns = new ArrayList<>(n);
    for (int i = 0; i < n; ++i) {
      final DbmColumn column = table.getColumns().getByNaturalPosition(columnPositions[i]);
      if (column != null) {
        columns.add(column);
      }
    }
    foreignKey.myColumns.setObjects(columns);
  }
}
