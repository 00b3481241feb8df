/*
 * Reads MySQL catalog metadata through the query objects in MysqlIntroQueries and writes it into a
 * MysqlModel of schemas, tables, views, columns, keys, indices, routines and triggers.
 * introspectNamespaces syncs the list of schemas, while introspectAuto and introspectFragment
 * build one SchemaRetriever per schema. Its retrieve method runs a fixed sequence of steps, each
 * wrapped in the model's startModifications/finishModifications pair. Later steps depend on
 * earlier ones: columns, indices and constraints look up the tables created by retrieveTables, and
 * a unique constraint reuses an index read by retrieveIndices. Tables, views and routines missing
 * from a fresh query result are dropped through the shared drop helper.
 */
package com.intellij.dbm.mysql;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.dbm.common.CascadeRule;
import com.intellij.dbm.common.DBIntrospectionError;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.SingleDatabaseIntrospector;
import com.intellij.database.model.properties.TrigEvent;
import com.intellij.database.model.properties.TrigTurn;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.SmartHashSet;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBSession;
import org.jetbrains.dekaf.core.DBTransaction;

public class MysqlIntrospector extends SingleDatabaseIntrospector<MysqlSchema, MysqlModel> {
  /**
   * One shared identity object, given to every column whose extra field reads auto_increment.
   */
  private static final SequenceIdentity ourMysqlIdentity = SequenceIdentity.of(1L, null, 1L, null);

  public MysqlIntrospector(@NotNull DBFacade facade) {
    super(facade);
  }

  @Override
  protected boolean modelCanBeAccepted(@Nullable DbmModel model) {
    // Only a MysqlModel is accepted; any other model type, or null, is rejected.
    return model instanceof MysqlModel;
  }

  @NotNull
  @Override
  protected MysqlModel createNewModel() {
    return new MysqlModel();
  }

  @Override
  protected boolean isPossibleToIntrospectSchemaIncrementally(@NotNull MysqlSchema schema) {
    // Always false, so a schema is never updated piecewise and every introspection rereads it in
    // full.
    return false;
  }

  /**
   * Brackets the consumer between startModifications and finishModifications. The finally block
   * ensures the model leaves modification mode even when the consumer throws.
   */
  private void workWithModel(@NotNull Consumer<MysqlModel> consumer) {
    myModel.startModifications();
    try {
      consumer.accept(myModel);
    }
    finally {
      myModel.finishModifications();
    }
  }

  @Override
  protected void introspectNamespaces(@NotNull DBTransaction tran) {
    String[] names = tran.query(MysqlIntroQueries.QUERIES.querySchemas).run();
    workWithModel(model->{
      final Family<MysqlSchema> schemas = model.schemas();
      // Existing schemas are marked pending before the loop, and those still pending are removed
      // after it, so the family ends up matching the queried names.
      schemas.markChildrenAsSyncPending();
      // Emptiness is captured before the loop, because getOrCreate fills the family and would make
      // a later check always false.
      boolean empty = schemas.isEmpty();
      // An empty result leaves the current schema untouched, since the i == 0 branch never runs.
      for (int i = 0, n = names.length; i < n; i ++) {
        String name = names[i];
        MysqlSchema s = schemas.getOrCreate(name);
        // the first schema becomes current; in a previously empty model it is also made visible
        if (i == 0) {
          model.setCurrentSchema(s);
          if (empty) {
            s.setVisible(true);
          }
        }
      }
      schemas.removeSyncPendingChildren();
    });
  }

  @Override
  protected void introspectAuto(@NotNull DBTransaction tran, @NotNull List<MysqlSchema> schemas) {
    // Schemas are read one at a time, in list order, within the caller's transaction.
    for (MysqlSchema schema : schemas) {
      introspectOneSchema(tran, schema);
    }
  }

  private void introspectOneSchema(@NotNull DBTransaction tran, MysqlSchema schema) {
    SchemaRetriever retriever = new SchemaRetriever(schema);
    retriever.retrieve(tran);
  }

  /** Reads the schema again, with the sources of its views, routines and triggers when asked. */
  @Override
  public void introspectFragment(@NotNull BasicNamespace namespace, boolean withSources, @NotNull ObjectKind objectKind,
                                 @NotNull String... objectNames) {
    // The cast assumes a MySQL namespace. A fresh retriever runs in its own transaction opened by
    // the facade, rather than in one supplied by a caller.
    SchemaRetriever retriever = new SchemaRetriever((MysqlSchema)namespace);
    retriever.myWithSources = withSources;
    myFacade.inTransaction(retriever::retrieve);
  }

  /**
   * Holds one schema and the flag for reading source text. The retriever is created for a single
   * retrieve call; myWithSources must be set before retrieve runs.
   */
  private final class SchemaRetriever {
    final MysqlSchema mySchema;
    boolean myWithSources;

    SchemaRetriever(@NotNull MysqlSchema schema) {
      mySchema = schema;
      myWithSources = false;
    }

    /**
     * Same bracketing as workWithModel, but applied to the model that owns this schema.
     */
    private void work(@NotNull Runnable runnable) {
      mySchema.getModel().startModifications();
      try {
        runnable.run();
      }
      finally {
        mySchema.getModel().finishModifications();
      }
    }

    private void progress(@NotNull String what) {
      // The mode text is fixed, matching the full rereads that the incremental check enforces.
      String mode = "completely";
      updateStatus(String.format("Introspecting schema %s (%s)", mySchema.getName(), mode), what);
    }

    void retrieve(@NotNull DBTransaction tran) {
      // Tables and views come first because every later step finds its targets among them. Each
      // step gets its own modification bracket.
      work(()->retrieveTables(tran));
      work(()->retrieveColumns(tran));
      if (mySchema.getName().equalsIgnoreCase("information_schema")) {
        // For information schema: no constraints, indices, routines, etc.
        return;
      }
      // Indices are read before constraints so that a UNIQUE constraint can attach to an index of
      // the same name rather than create one.
      work(()->retrieveIndices(tran));
      // Routines come before their parameters because the routine step clears each routine's
      // children, and the parameter step then refills them.
      work(()->retrieveRoutines(tran));
      work(()->retrieveRoutineParameters(tran));
      work(()->retrieveTableConstraints(tran));
      work(()->retrieveTriggers(tran));
      if (myWithSources) {
        work(()->retrieveViewSources(tran));
      }
    }

    /**
     * Each row is sorted by table_type: a type containing VIEW goes to the views family, and
     * anything else goes to tables.
     */
    private void retrieveTables(@NotNull DBTransaction tran) {
      progress("tables and views");
      Set<String> newTables = newSet();
      Set<String> newViews = newSet();
      for (MysqlIntroQueries.Table t : tran.query(MysqlIntroQueries.QUERIES.queryTablesAndViews)
        .withParams(mySchema.getName())
        .run()) {
        String type = t.table_type;
        boolean isView = StringUtil.contains(type, "VIEW");
        (isView ? newViews : newTables).add(t.table_name);
        DbmLikeTable o = (DbmLikeTable) (isView ? mySchema.getViews() : mySchema.getTables()).getOrCreate(t.table_name);
        // Children are cleared so that the column, index and key steps rebuild them from scratch
        // on every pass.
        o.dropChildren();
        // The system flag is set when the type mentions SYSTEM in any case, for example "SYSTEM
        // VIEW".
        o.setIsSystem(StringUtil.containsIgnoreCase(type, "SYSTEM"));
        o.setComment(t.table_comment);
      }
      // Names seen in this query survive; every other table or view is dropped. An empty result
      // therefore drops all of them.
      drop(newTables, mySchema.getTables());
      drop(newViews, mySchema.getViews());
    }

    private void retrieveIndices(DBTransaction t) {
      progress("indices");
      String schemaName = mySchema.getName();
      // The indices query takes the schema name as two separate parameters.
      for (MysqlIntroQueries.Index i : t.query(MysqlIntroQueries.QUERIES.queryIndices).withParams(
        schemaName,
        schemaName
      ).run()) {
        DbmTable table = mySchema.getTables().get(i.table_name);
        // Indices on names that are not in the tables family, including views, are skipped.
        if (table == null) {
          continue;
        }
        DbmIndex index = table.getIndices().getOrCreate(i.index_name);
        // non_unique false becomes unique true.
        index.setUnique(!i.non_unique);
        // column_names holds one column per line, so "a\nb" adds columns a then b, both ascending.
        // A null value yields no columns.
        for (String s : StringUtil.splitByLines(StringUtil.notNullize(i.column_names))) {
          index.addColumn(s, DasIndex.Sorting.ASCENDING);
        }
      }
    }

    /**
     * Maps a rule keyword, ignoring case, to a CascadeRule. "cascade" becomes update or delete
     * depending on the flag, and any unrecognized text falls back to restrict.
     */
    private CascadeRule asCascadeRule(String val, boolean update) {
      if (val.equalsIgnoreCase("cascade")) {
        return update ? CascadeRule.update : CascadeRule.delete;
      }
      if (val.equalsIgnoreCase("set null")) {
        return CascadeRule.set_null;
      }
      if (val.equalsIgnoreCase("set default")) {
        return CascadeRule.set_default;
      }
      if (val.equalsIgnoreCase("restrict")) {
        return CascadeRule.restrict;
      }
      if (val.equalsIgnoreCase("no action")) {
        return CascadeRule.no_action;
      }
      return CascadeRule.restrict;
    }

    private void retrieveTableConstraints(@NotNull DBTransaction t) {
      progress("table constraints");
      // Records which tables received constraints, so that only their key lists are reordered at
      // the end.
      Set<DbmTable> affectedTables = new HashSet<>(mySchema.getTables().size());
      String schemaName = mySchema.getName();
      // The constraints query takes the schema name as three separate parameters.
      for (MysqlIntroQueries.Constraint c : t.query(MysqlIntroQueries.QUERIES.queryConstraints).withParams(
        schemaName,
        schemaName,
        schemaName
      ).run()) {
        DbmTable table = mySchema.getTables().get(c.table_name);
        if (table==null) {
          continue;
        }
        affectedTables.add(table);
        // Like index columns, constraint columns arrive one per line.
        String[] columnNames = StringUtil.splitByLines(StringUtil.notNullize(c.column_names));
        final String name = c.constraint_name;
        if ("PRIMARY KEY".equals(c.constraint_type)) {
          DbmKey pk = table.getKeys().getOrCreate(name);
          pk.setPrimary(true);
          pk.setColumnNames(columnNames);
        } else if ("FOREIGN KEY".equals(c.constraint_type)) {
          String[] refColumnNames = StringUtil.splitByLines(StringUtil.notNullize(c.ref_column_names));
          DbmForeignKey fk = table.getForeignKeys().getOrCreate(name);
          fk.setColumnNames(columnNames);
          String s = c.referenced_table_schema;
          String tn = c.referenced_table_name;
          // The reference target is set only when both the schema and the table name are present;
          // otherwise the foreign key keeps just its own columns and rules.
          if (s != null && tn != null) fk.refKey.set(new String[]{s, tn}, refColumnNames);
          fk.setCascadeUpdateRule(asCascadeRule(c.update_rule, true));
          fk.setCascadeDeleteRule(asCascadeRule(c.delete_rule, false));
        } else if ("UNIQUE".equals(c.constraint_type)) {
          DbmKey key = table.getKeys().getOrCreate(name);
          // The stored column state is cleared before the column names are set.
          key.myColumns.clearState();
          key.setColumnNames(columnNames);
          DbmIndex index = table.getIndices().get(name);
          // A unique constraint without a same-named index from retrieveIndices gets a new unique
          // index over its columns, so that the key always has an underlying index.
          if (index == null) {
            index = table.getIndices().create(name);
            index.setUnique(true);
            for (String s : columnNames) {
              index.addColumn(s, DasIndex.Sorting.ASCENDING);
            }
          }
          key.setUnderlyingIndex(index);
        }
      }
      // Reordering runs once per affected table, after all rows are read, so that keys and foreign
      // keys created in query order are sorted afterwards.
      for (DbmTable table : affectedTables) {
        table.getKeys().reorder();
        table.getForeignKeys().reorder();
      }
    }

    private void retrieveRoutines(@NotNull DBTransaction t) {
      progress("routines");
      final Set<String> newNames = newSet();
      for (MysqlIntroQueries.Routine r : t.query(MysqlIntroQueries.QUERIES.queryRoutines).withParams(mySchema.getName())
        .run()) {
        // Routines are keyed by specific_name. Collecting the names lets drop remove routines that
        // no longer exist.
        newNames.add(r.specific_name);
        DbmSingleRoutine routine = (DbmSingleRoutine) mySchema.getRoutines().getOrCreate(r.specific_name);
        routine.dropChildren();
        // Source text is stored only in fragment mode with sources requested; otherwise any
        // earlier text is left as it was.
        if (myWithSources) {
          routine.setSourceText(r.routine_definition);
        }

        final DasRoutine.Kind type = getType(r.routine_type);
        routine.setRoutineKind(type);
        // Only functions get a return argument, typed from dtd_identifier; procedures and unknown
        // kinds get none.
        if (type == DasRoutine.Kind.FUNCTION) {
          DbmArgument returnArgument = routine.getOrCreateReturnArgument();
          returnArgument.setDataType(DataTypeFactory.of(r.dtd_identifier));
        }

        routine.setComment(r.routine_comment);
      }
      drop(newNames, mySchema.getRoutines());
    }

    private void retrieveRoutineParameters(@NotNull DBTransaction t) {
      progress("routine parameters");
      // A null result from the existence query means the parameters table is absent, and
      // parameters are then read from JDBC metadata instead.
      final boolean withoutParameters = t.query(MysqlIntroQueries.QUERIES.parametersTableExists).run()==null;
      if (withoutParameters) {
        retrieveRoutineParametersFromMetaData(t);
      }
      else {
        retrieveRoutineParametersFromInformationSchema(t);
      }
    }

    private void retrieveRoutineParametersFromInformationSchema(@NotNull DBTransaction t) {
      for (MysqlIntroQueries.Parameter p : t.query(MysqlIntroQueries.QUERIES.queryRoutineParams)
        .withParams(mySchema.getName())
        .run()) {
        // getOrCreate is used, so a parameter whose routine was not listed still creates that
        // routine.
        DbmSingleRoutine routine = (DbmSingleRoutine) mySchema.getRoutines().getOrCreate(p.specific_name);
        DbmArgument arg = (DbmArgument) routine.getArguments().getOrCreate(p.parameter_name);
        arg.setDataType(DataTypeFactory.of(p.dtd_identifier));
        arg.setDirection(getDirection(p.parameter_mode));
      }
    }

    private void retrieveRoutineParametersFromMetaData(@NotNull DBTransaction t) {
      // This fallback needs a session exposing the raw JDBC connection. If there is none,
      // parameters are silently skipped.
      if (!(t instanceof DBSession)) return;
      final Connection connection = ((DBSession)t).getSpecificService(Connection.class, "jdbc-connection");
      if (connection==null) return;
      try {
        final DatabaseMetaData metaData = connection.getMetaData();
        // The schema name is passed as the catalog argument. The ResultSet is closed by
        // try-with-resources even if a row fails.
        try (ResultSet c = metaData.getProcedureColumns(mySchema.getName(), null, null, null)) {
          while (c.next()) {
            final String name = c.getString("COLUMN_NAME");
            if (StringUtil.isEmptyOrSpaces(name)) continue; // skip unnamed columns
            DbmSingleRoutine routine = (DbmSingleRoutine) mySchema.getRoutines().getOrCreate(c.getString("PROCEDURE_NAME"));
            DbmArgument arg = (DbmArgument)routine.getArguments().getOrCreate(name);
            arg.setDataType(DataTypeFactory.of(c.getString("TYPE_NAME")));
            // COLUMN_TYPE is a numeric code, mapped by the int overload of getDirection.
            arg.setDirection(getDirection(c.getShort("COLUMN_TYPE")));
          }
        }
      }
      catch (SQLException e) {
        // SQLException is rethrown wrapped in an anonymous DBIntrospectionError subclass, so
        // callers see one error type.
        throw new DBIntrospectionError(e){};
      }
    }

    private void retrieveColumns(@NotNull DBTransaction tran) {
      progress("table columns");
      for (MysqlIntroQueries.Column c : tran.query(MysqlIntroQueries.QUERIES.queryColumns).withParams(mySchema.getName())
        .run()) {
        String tableName = c.table_name;
        DbmLikeTable table = (DbmLikeTable) mySchema.getTables().get(tableName);
        // Columns belong to tables or views; a name found in tables is never looked up among the
        // views.
        if (table == null) table = (DbmLikeTable) mySchema.getViews().get(tableName);
        if (table==null) {
          continue;
        }
        DbmColumn column = (DbmColumn) table.getColumns().getOrCreate(c.column_name);
        // Any is_nullable value other than exactly "YES", including null, makes the column
        // mandatory.
        column.setMandatory(!"YES".equals(c.is_nullable));
        DataType type = DataTypeFactory.of(c.column_type);
        column.setDataType(type);
        column.setComment(c.column_comment);

        String def = c.column_default;
        if (def!=null) {
          // Defaults are quoted unless the type is bit, or a datetime/timestamp type whose default
          // starts with CURRENT_TIMESTAMP. For example, varchar default abc becomes 'abc', while a
          // timestamp default CURRENT_TIMESTAMP stays bare.
          boolean noQuote = "bit".equalsIgnoreCase(type.typeName);
          if (!noQuote) {
            noQuote = (type.typeName.startsWith("datetime") || type.typeName.startsWith("timestamp")) && def.startsWith("CURRENT_TIMESTAMP");
          }
          column.setDefaultExpression(noQuote ? def : "'" + def + "'");
        }
        if ("auto_increment".equalsIgnoreCase(c.extra)) {
          column.setSequenceIdentity(ourMysqlIdentity);
        }
      }
    }

    /**
     * Runs only when sources are requested. Any view name in the result gets its definition
     * stored.
     */
    private void retrieveViewSources(@NotNull DBTransaction tran) {
      progress("view sources");
      for (MysqlIntroQueries.View t : tran.query(MysqlIntroQueries.QUERIES.queryViews).withParams(mySchema.getName())
        .run()) {
        DbmView o = (DbmView) mySchema.getViews().getOrCreate(t.table_name);
        o.setSourceText(t.view_definition);
      }
    }

    private void retrieveTriggers(@NotNull DBTransaction tran) {
      progress("triggers");
      for (MysqlIntroQueries.Trigger t : tran.query(MysqlIntroQueries.QUERIES.queryTriggers)
        .withParams(mySchema.getName())
        .run()) {
        DbmTable table = (DbmTable) mySchema.getTables().getOrCreate(t.event_object_table);
        DbmTrigger trigger = table.getTriggers().getOrCreate(t.trigger_name);
        // Only "before" maps to BEFORE_ROW; every other timing value becomes AFTER_ROW.
        trigger.setTrigTurn("before".equalsIgnoreCase(t.action_timing) ? TrigTurn.BEFORE_ROW : TrigTurn.AFTER_ROW);
        // Events are added to the trigger's set, so several rows for one trigger accumulate
        // several events.
        trigger.trigEvents.add(getEvent(t.event_manipulation));
        if (myWithSources) {
          trigger.setSourceText(t.action_statement);
        }
      }
    }
  }

  /**
   * Builds the name sets that drop checks against.
   */
  private static <T> Set<T> newSet() {
    return new SmartHashSet<>();
  }

  @NotNull
  private static TrigEvent getEvent(@Nullable String manipulation) {
    if ("INSERT".equalsIgnoreCase(manipulation)) return TrigEvent.INSERT;
    if ("DELETE".equalsIgnoreCase(manipulation)) return TrigEvent.DELETE;
    return TrigEvent.UPDATE;
  }

  @NotNull
  private static DasRoutine.Kind getType(@Nullable String type) {
    if ("FUNCTION".equalsIgnoreCase(type)) return DasRoutine.Kind.FUNCTION;
    if ("PROCEDURE".equalsIgnoreCase(type)) return DasRoutine.Kind.PROCEDURE;
    return DasRoutine.Kind.NONE;
  }

  @NotNull
  private static DasArgument.Direction getDirection(@Nullable String mode) {
    if ("INOUT".equalsIgnoreCase(mode)) return DasArgument.Direction.INOUT;
    if ("OUT".equalsIgnoreCase(mode)) return DasArgument.Direction.OUT;
    return DasArgument.Direction.IN;
  }

  @NotNull
  public static DasArgument.Direction getDirection(int id) {
    if (id == 4) return DasArgument.Direction.OUT;
    if (id == 2) return DasArgument.Direction.INOUT;
    return DasArgument.Direction.IN;
  }

  /**
   * Drops every member of the family whose name is absent from newNames. Names compare exactly, so
   * a difference in case counts as absent.
   */
  private static void drop(@NotNull Set<String> newNames, @NotNull Family<? extends DbmObject> f) {
    for (DbmObject o : f) {
      if (!newNames.contains(o.getName())) {
        o.drop();
      }
    }
  }
}
