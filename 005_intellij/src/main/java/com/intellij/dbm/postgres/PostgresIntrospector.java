/*
 * Builds and refreshes a PostgreSQL model by running catalog queries in a transaction and writing
 * the returned rows into the model's families. introspectAuto can first relist databases and
 * schemas. It then runs one SchemaRetriever per chosen schema. Each retriever compares a state
 * number read from the server with the one saved in the schema to pick a full or incremental pass,
 * then runs its steps in a fixed order, each inside start/finishModifications. Later steps find
 * objects made by earlier ones by object id or column position, and the static helpers normalize
 * type spellings and parse position arrays and sequence parameter strings.
 */
package com.intellij.dbm.postgres;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.dbm.common.BaseIntrospector;
import com.intellij.dbm.common.DBIntrospectionError;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmLikeColumn;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmNamespace;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSequence;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.common.DomObjectsRef;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.IntrospectionUtil;
import com.intellij.dbm.common.LongIdName;
import com.intellij.database.model.properties.TrigEvent;
import com.intellij.database.model.properties.TrigTurn;
import com.intellij.dbm.postgres.PostgresIntroQueries.OneColumn;
import com.intellij.dbm.postgres.PostgresIntroQueries.OneConstraint;
import com.intellij.dbm.postgres.PostgresIntroQueries.OneDataType;
import com.intellij.dbm.postgres.PostgresIntroQueries.OneDescription;
import com.intellij.dbm.postgres.PostgresIntroQueries.OneIndex;
import com.intellij.dbm.postgres.PostgresIntroQueries.OneOperator;
import com.intellij.dbm.postgres.PostgresIntroQueries.OneRoutine;
import com.intellij.dbm.postgres.PostgresIntroQueries.OneRule;
import com.intellij.dbm.postgres.PostgresIntroQueries.OneSequence;
import com.intellij.dbm.postgres.PostgresIntroQueries.OneStructAttribute;
import com.intellij.dbm.postgres.PostgresIntroQueries.OneTable;
import com.intellij.dbm.postgres.PostgresIntroQueries.OneViewSource;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.JBIterable;

import gnu.trove.TLongHashSet;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBTransaction;
import org.jetbrains.dekaf.sql.SqlQuery;

/**
 * Introspector bound to PostgresSchema and PostgresModel; namespace listing fills databases and
 * schemas, and schema introspection delegates to one SchemaRetriever per schema.
 */
public class PostgresIntrospector extends BaseIntrospector<PostgresSchema, PostgresModel> {

    /**
     * One shared set of SQL queries used by every step; each step picks its query from this
     * object.
     */
    private final PostgresIntroQueries myQueries = PostgresIntroQueries.QUERIES;

    /**
     * Negative column positions name system columns; assignRefColumns turns this value into the
     * name "xmin" when building index and constraint column lists.
     */
    static final short POSITION_OF_XMIN = -3;
    /**
     * Turned into the name "oid" by assignRefColumns; positions below zero that match neither
     * constant leave the name null.
     */
    static final short POSITION_OF_OID = -2;

    private static final Logger LOG = Logger.getInstance(PostgresIntrospector.class);

    /**
     * Constructs an instance of Postgres introspector with given {@code facade}.
     */
    public PostgresIntrospector(@NotNull DBFacade facade) {
        super(facade);
    }

    @Override
    protected boolean modelCanBeAccepted(@Nullable DbmModel model) {
        // Only a PostgresModel is accepted, so a model of another dialect makes the base class
        // fall back to its own handling rather than reuse it here.
        return model instanceof PostgresModel;
    }

    @NotNull
    @Override
    protected PostgresModel createNewModel() {
        return new PostgresModel();
    }

    ////
    ////  Initial introspection
    ////

    /**
     * {@inheritDoc}
     * <p>Retrieves databases and schemas and applies them to the model.
     */
    @Override
    public void introspectNamespaces(@NotNull DBTransaction tran) {

        // Both lists are read before the model is touched, so the model changes happen in one
        // withModel block with no queries in between.
        final List<LongIdName> dbs = tran.query(myQueries.listDatabases).run();
        final List<LongIdName> scs = tran.query(myQueries.listSchemas).run();

        applyDatabasesAndSchemas(dbs, scs);

    }

    /**
     * Syncs the database and schema families with the query rows: marks existing children as
     * sync-pending, renews each row by id and name, then removeSyncPendingChildren drops whatever
     * is still pending. The first database row becomes the current, visible database; the schema
     * rows are applied only to that database.
     */
    private void applyDatabasesAndSchemas(@NotNull final List<LongIdName> dbs, @NotNull final List<LongIdName> scs) {
        withModel(new BaseIntrospector.SimpleModelWorker<PostgresModel>() {
            @Override
            public void working(PostgresModel model) {
                PostgresDatabase cd = null;
                Family<PostgresDatabase> databases = model.databases();
                databases.markChildrenAsSyncPending();
                // The flag picks the first row of each list; for databases that first row becomes
                // the model's current database.
                boolean first = true;
                for (LongIdName db : dbs) {
                    PostgresDatabase database = databases.renew(db.id, db.name);
                    if (first) {
                        first = false;
                        cd = database;
                        cd.setVisible(true);
                        model.setCurrentDatabase(cd);
                    }
                }
                databases.removeSyncPendingChildren();
                // cd stays null when the database query returned no rows; then the schema rows are
                // ignored and no schema family is changed.
                if (cd != null) {
                    Family<PostgresSchema> schemas = cd.getSchemas();
                    // Emptiness is checked before marking and renewing, since afterwards the
                    // family is no longer empty on the first run.
                    boolean noSchemas = schemas.isEmpty();
                    schemas.markChildrenAsSyncPending();
                    first = true;
                    for (LongIdName sc : scs) {
                        PostgresSchema schema = schemas.renew(sc.id, sc.name);
                        if (first) {
                            first = false;
                            // The first schema row is made the database's current schema on every
                            // run, not only the first one.
                            cd.setCurrentSchema(schema);
                            if (noSchemas) { // only on the very first introspection no schemas are expected,
                                // so let's make the current schema visible by default
                                schema.setVisible(true);
                            }
                        }
                    }
                    schemas.removeSyncPendingChildren();
                }
            }
        });
    }

    ////
    ////  Schema introspection
    ////

    @Override
    protected void introspectAuto(@NotNull DBTransaction tran, DbmNamespace[] namespaces) {

        // Relisting happens when no namespaces are given or when any requested namespace is a
        // database; a request naming only schemas skips it.
        boolean toList = namespaces == null
            || namespaces.length == 0
            || !JBIterable.of(namespaces).filter(PostgresDatabase.class).isEmpty();

        if (toList) {
            introspectNamespaces(tran);
        }

        PostgresDatabase currentDatabase = getModel().getCurrentDatabase();
        // Holds only if a database exists in the model, which requires the database query to have
        // returned at least one row at some point.
        assert currentDatabase != null : "The current database should exist";

        // With no explicit request, every visible schema of the current database is introspected;
        // otherwise only the PostgresSchema entries of the request are, and database entries only
        // cause relisting.
        List<PostgresSchema> schemasToIntrospect = namespaces == null || namespaces.length <= 0
            ? JBIterable.from(currentDatabase.getSchemas()).filter(DbmNamespace::isVisible).toList()
            : JBIterable.of(namespaces).filter(PostgresSchema.class).toList();

        for (PostgresSchema schema : schemasToIntrospect) {
            // A new retriever per schema, because its fields (incremental mode, state numbers,
            // type map, the was* flags) describe a single schema's pass.
            PostgresIntrospector.SchemaRetriever retriever = new PostgresIntrospector.SchemaRetriever(schema);
            retriever.retrieve(tran);
        }

        // Run once after all schemas are retrieved, so it sees the whole updated model.
        postIntrospectionProcess(getModel());

    }

    /**
     * Introspects one schema in a fixed sequence of steps; fields set by early steps (mode, state
     * numbers, type map, the was* flags) decide which later steps run and what they read.
     */
    private final class SchemaRetriever {

        private final PostgresSchema mySchema;
        /**
         * Gates the view-source step in retrieve; the constructor sets it to false.
         */
        private boolean myWithSources;

        /**
         * The beginning of the range of state numbers the introspection will retrieve data in.<br/>
         * If schema data are being introspected incrementally,
         * the value is the number of the schema state saved in the model.<br/>
         * Otherwise the value is zero.
         */
        private long myFromStateNumber;

        /**
         * State number at the beginning of the introspection of the current schema.<br/>
         * It will become the actual state number after successful introspection of the schema.
         */
        private long myBeginIntrospectionSchemaStateNumber;
        private Timestamp myBeginIntrospectionTimestamp;

        /**
         * Set by obtainSchemaState; true means only objects changed since myFromStateNumber are
         * fetched and dropped ones are removed first.
         */
        private boolean myIncremental;

        /**
         * Type oid to DataType, filled by obtainUsedTypes and read by retrieveRoutines and
         * retrieveOperators, which assert it is set.
         */
        private Map<Long, DataType> myTypes;

        /**
         * Each flag turns true when a row of that kind arrives in this pass; later steps skip
         * their queries or reorders when the flags say nothing of that kind changed.
         */
        private boolean wasEnums;
        private boolean wasStructures;
        private boolean wasTables;
        private boolean wasViews;
        private boolean wasMatViews;

        /**
         * Relation kind codes carried in table, index and constraint rows, used to choose the
         * tables, materialized views or views family.
         */
        private final static char REL_TABLE     = 'r';
        private final static char REL_MAT_VIEW  = 'm';
        private final static char REL_VIEW      = 'v';
        /**
         * Not a relation kind from the server: asks getTableOrView to search tables, then views,
         * then materialized views.
         */
        private final static char REL_ANY       = 0;

        SchemaRetriever(@NotNull PostgresSchema schema) {
            this.mySchema = schema;
            this.myWithSources = false;
        }

        /**
         * Reports the schema name, the full/incremental mode and the current step to the status
         * line.
         */
        private void progress(@NotNull String what) {
            String mode = myIncremental ? "incrementally" : "completely";
            updateStatus(String.format("Introspecting schema %s (%s)", mySchema.getName(), mode), what);
        }

        /**
         * Every model change goes through here; finally makes sure finishModifications runs even
         * when a step throws.
         */
        private void work(@NotNull final Runnable runnable) {
            mySchema.getModel().startModifications();
            try {
                runnable.run();
            } finally {
                mySchema.getModel().finishModifications();
            }
        }

        /**
         * Runs the steps in dependency order: tables before columns, types before routines and
         * operators, columns before indices, indices before constraints, columns before
         * descriptions. The new state number is stored only at the end.
         */
        void retrieve(@NotNull final DBTransaction tran) {

            obtainSchemaState(tran);

            if (myIncremental) {
                // Dropped objects are removed before anything is fetched, so later steps never
                // update objects that no longer exist.
                work(() -> determineAndRemoveDroppedClasses(tran));

                // Equal numbers mean nothing changed since the last pass; returning here also
                // skips setIntrospectionActualPoint, so the stored timestamp is left as it was.
                if (mySchema.getIntrospectionStateNumber() == myBeginIntrospectionSchemaStateNumber) {
                    // The Schema object has already contained actual state. Nothing to do
                    return;
                }
            } else {
                work(() -> {
                    // Clears all families, the dependent ones first.
                    List<Family<? extends DbmObject>> families = mySchema.getFamilies().asList();
                    // Walks the families list from the end, so families listed later are cleared
                    // before the ones listed earlier.
                    for (int i = families.size() - 1; i >= 0 ; i--) {
                        families.get(i).clear();
                    }
                });
            }

            // Start introspection

            work(() -> {
                // Sequences and data types come first because nothing fetched before them depends
                // on them; retrieveDataTypes also sets wasEnums and wasStructures.
                retrieveSequences(tran);
                retrieveDataTypes(tran);
            });

            // Tables and views must exist before columns, indices, constraints, rules and
            // descriptions can be attached to them by id.
            work(() -> retrieveTables(tran));

            // Routines and their arguments may rely on data types.
            work(() -> {
                // Fills myTypes; both following steps assert it is non-null.
                obtainUsedTypes(tran);
                retrieveRoutines(tran);
                retrieveOperators(tran);
            });

            work(() -> {
                // Both steps run only if retrieveDataTypes saw composite or enum types, and they
                // attach to types renewed earlier.
                retrieveStructAttributes(tran);
                retrieveEnumLabels(tran);
            });

            // Columns must be in place before index and key column positions can be turned into
            // names.
            work(() -> retrieveTableColumns(tran));

            work(() -> {
                // Indices go before constraints because keys look up their underlying index by id
                // in the table's indices family.
                retrieveIndices(tran);
                retrieveConstraints(tran);
                retrieveRules(tran);
            });

            // Column comments are matched by column position, so the columns must already be
            // loaded.
            work(() -> retrieveDescriptions(tran));

            if (myWithSources) work(() -> retrieveViewSources(tran));

            // Stored last: if any earlier step throws, the schema keeps its old state number and
            // the next pass starts again from there.
            work(() -> mySchema.setIntrospectionActualPoint(myBeginIntrospectionSchemaStateNumber, myBeginIntrospectionTimestamp));

        }

        /**
         * Chooses the mode. Example: known 120, current 130 and the schema has children, so the
         * pass is incremental from 120. A known value below zero, a current value below the known
         * one, or an empty schema gives a full pass from 0.
         */
        private void obtainSchemaState(@NotNull DBTransaction tran) {

            // The server's time at the start of the pass, later stored with the state number.
            Timestamp currentTimestamp = tran.query(myQueries.now).run();
            long schemaId = mySchema.getObjectId();
            // The same schema id is bound to all six parameters of the query.
            Long currentSchemaTX = tran
                .query(myQueries.countSchemaStateNumber).withParams(schemaId, schemaId, schemaId, schemaId, schemaId, schemaId).run();

            // A null result counts as state 0.
            long currentSchemaStateNumber = currentSchemaTX != null ? currentSchemaTX : 0;
            long knownSchemaStateNumber = mySchema.getIntrospectionStateNumber();

            myIncremental = knownSchemaStateNumber >= 0
                && currentSchemaStateNumber >= knownSchemaStateNumber
                && mySchema.hasChildren();

            // The start of the change window for every later query; 0 means everything.
            myFromStateNumber = myIncremental ? knownSchemaStateNumber : 0;
            myBeginIntrospectionSchemaStateNumber = currentSchemaStateNumber;
            myBeginIntrospectionTimestamp = currentTimestamp;

        }

        /**
         * Drops model objects whose ids no longer exist on the server: first the schema-level
         * families, then the keys, foreign keys and checks of each remaining table, all checked
         * against the same id set.
         */
        private void determineAndRemoveDroppedClasses(@NotNull DBTransaction tran) {

            long schemaId = mySchema.getObjectId();
            long[] existentIdsArray = tran
                .query(myQueries.listExistentClasses).withParams(schemaId, schemaId, schemaId, schemaId, schemaId).run();
            // A hash set makes each membership check constant time.
            TLongHashSet existentIds = new TLongHashSet(existentIdsArray);

            IntrospectionUtil.removeDroppedChildren(

                existentIds,

                mySchema.getSequences(),
                mySchema.getDataTypes(),
                mySchema.getTables(),
                mySchema.getMatViews(),
                mySchema.getViews(),
                mySchema.getRoutines(),
                mySchema.getOperators(),
                mySchema.getSynonyms()

            );

            // remove dependent minor entities of tables

            ArrayList<Family<? extends DbmObject>> minorFamilies = new ArrayList<>(mySchema.getTables().size() * 3);

            for (DbmTable table : mySchema.getTables()) {
                minorFamilies.add(table.getKeys());
                minorFamilies.add(table.getForeignKeys());
                minorFamilies.add(table.getChecks());
            }

            IntrospectionUtil.removeDroppedChildren(
                existentIds,
                minorFamilies.toArray(new Family[minorFamilies.size()]));

        }

        private void retrieveSequences(@NotNull DBTransaction tran) {

            progress("sequences");

            // Servers from 9.1 on use the 9.1 query; older ones use the 9.0 query.
            SqlQuery<List<OneSequence>> query = myServerVersion.isOrGreater(9, 1)
                ? myQueries.retrieveSequences91
                : myQueries.retrieveSequences90;

            // Parameters are the schema id and the lower state bound, so an incremental pass sees
            // only changed sequences.
            List<OneSequence> sqs = tran
                .query(query).withParams(mySchema.getObjectId(), myFromStateNumber).run();

            if (sqs.isEmpty()) return;

            for (OneSequence sq : sqs) {
                // Sequences are matched by name through getOrCreate, unlike most other families,
                // which are renewed by object id.
                DbmSequence sequence = mySchema.getSequences().getOrCreate(sq.sequence_name);
                sequence.setObjectIdAndStateNumber(sq.sequence_id, sq.sequence_state_number);
                String sequenceParams = sq.sequence_params;
                // Blank parameter strings leave the sequence's parameters untouched.
                if (!StringUtil.isEmptyOrSpaces(sequenceParams)) PostgresIntrospector.assignSequenceParams(sequence, sequenceParams);
            }

            // Reorders the family after its members were added or changed.
            mySchema.getSequences().reorder();
        }

        private void retrieveDataTypes(@NotNull DBTransaction tran) {

            progress("data types");

            List<OneDataType> dts = tran
                .query(myQueries.retrieveDataTypes).withParams(mySchema.getObjectId(), myFromStateNumber).run();

            if (dts.isEmpty()) return;

            for (OneDataType dt : dts) {
                // Sub-kind is computed once and used both for the type and for the wasEnums and
                // wasStructures flags.
                PostgresDataType.SubKind subKind = PostgresDataType.SubKind.of(dt.type_sub_kind);
                PostgresDataType dataType = mySchema.getDataTypes().renew(dt.type_id, dt.type_name);
                dataType.setStateNumber(dt.type_state_number);

                dataType.setSubKind(subKind);
                dataType.setSubCategory(PostgresDataType.SubCategory.of(dt.type_category));

                // The definition is stored in normalized spelling, e.g. "character(1)" becomes
                // "char".
                dataType.setDefinition(normalizeDataTypeSpec(dt.type_def));
                // Attributes and labels are cleared for every returned type so that the struct and
                // enum steps rebuild them from scratch; a type with none keeps an empty list.
                dataType.getAttributes().clear(); // attributes will be assigned if any

                dataType.labels.clearState(); // labels will be assigned if any

                // These flags let retrieveStructAttributes and retrieveEnumLabels skip their
                // queries when no such type came back.
                wasEnums |= subKind == PostgresDataType.SubKind.ENUM;
                wasStructures |= subKind == PostgresDataType.SubKind.COMPOSITE;

            }

        }

        private void retrieveTables(@NotNull DBTransaction tran) {

            //
            // Extract tables and views (both ordinary and materialized)
            //

            progress("tables and views");

            // Returns ordinary tables, views and materialized views together; the kind char of
            // each row picks the family.
            List<OneTable> ts = tran
                .query(myQueries.retrieveTables).withParams(mySchema.getObjectId(), myFromStateNumber).run();

            if (ts.isEmpty()) return;

            for (OneTable t : ts) {

                DbmLikeTable table = renewTableOrView(t.table_kind, t.table_id, t.table_name);
                // Rows of a kind other than 'r', 'm' or 'v' are skipped.
                if (table == null) continue;
                table.setStateNumber(t.table_state_number);

                // The with-oids flag is set only on PostgresTable instances and only to true.
                if (t.table_with_oids && table instanceof PostgresTable) {
                    ((PostgresTable) table).setWithOids(true);
                }

                if (t.tablespace_id > 0) {
                }

                // Records which families got rows so that only those are reordered below and later
                // steps know relations changed.
                wasTables |= t.table_kind == REL_TABLE;
                wasViews |= t.table_kind == REL_VIEW;
                wasMatViews |= t.table_kind == REL_MAT_VIEW;

            }

            if (wasTables) mySchema.getTables().reorder();
            if (wasViews) mySchema.getViews().reorder();
            if (wasMatViews) mySchema.getMatViews().reorder();

        }

        /**
         * Recreates the attributes of composite types; attributes were cleared in
         * retrieveDataTypes, so each row creates a new attribute by name.
         */
        private void retrieveStructAttributes(@NotNull DBTransaction tran) {

            if (!wasStructures) return;

            progress("struct attributes");

            List<OneStructAttribute> ats = tran
                .query(myQueries.retrieveStructAttributes).withParams(mySchema.getObjectId(), myFromStateNumber).run();

            for (OneStructAttribute at : ats) {

                PostgresDataType dataType = mySchema.getDataTypes().getByObjectId(at.type_id);
                // Rows whose type is not in the model are ignored.
                if (dataType == null) continue;

                PostgresDataTypeAttribute attribute = dataType.getAttributes().create(at.att_name);

                // A null attribute type leaves the attribute without a data type.
                if (at.att_type != null) {
                    DataType attributeType = DataTypeFactory.of(normalizeDataTypeSpec(at.att_type));
                    attribute.setDataType(attributeType);
                }
            }
        }

        /**
         * Assigns enum labels; the query is chosen by server version, at 9.1 or newer versus
         * older.
         */
        private void retrieveEnumLabels(@NotNull DBTransaction tran) {

            if (!wasEnums) return;

            progress("enums");

            SqlQuery<Map<Long, String[]>> query = myServerVersion.isOrGreater(9, 1)
                ? myQueries.retrieveEnumLabels91
                : myQueries.retrieveEnumLabels90;

            Map<Long, String[]> els = tran
                .query(query).withParams(mySchema.getObjectId(), myFromStateNumber).run();

            for (Map.Entry<Long, String[]> entry : els.entrySet()) {

                long type_id = entry.getKey();
                String[] labels = entry.getValue();
                // Rows with type id 0 or no labels are skipped, so such types keep the empty label
                // state set in retrieveDataTypes.
                if (type_id == 0 || labels == null || labels.length == 0) continue;

                PostgresDataType dataType = mySchema.getDataTypes().getByObjectId(type_id);
                if (dataType != null) {
                    dataType.labels.assign(labels);
                }
            }
        }

        /**
         * Builds myTypes from the type ids used by routine and operator signatures, each spec
         * normalized and parsed once.
         */
        private void obtainUsedTypes(@NotNull DBTransaction tran) {

            Map<Long, String> typeSpecs = tran
                .query(myQueries.retrieveUsedArgumentTypes)
                .withParams(mySchema.getObjectId(), myFromStateNumber).run();

            myTypes = new HashMap<>(typeSpecs.size());

            for (Map.Entry<Long, String> entry : typeSpecs.entrySet()) {
                Long typeId = entry.getKey();
                String typeSpec = entry.getValue();
                typeSpec = normalizeDataTypeSpec(typeSpec);
                DataType type = DataTypeFactory.of(typeSpec);
                myTypes.put(typeId, type);
            }
        }

        /**
         * Renews each routine by id, rebuilds its arguments by position, then sets the return
         * argument and default expressions. Arguments are marked sync-pending before the loop over
         * positions and pending ones are removed after it, so arguments past the new count
         * disappear.
         */
        private void retrieveRoutines(@NotNull DBTransaction tran) {

            assert myTypes != null : "Types must be obtained before retrieving routines";

            progress("routines");

            List<OneRoutine> rs = tran
                .query(myQueries.retrieveRoutines)
                .withParams(mySchema.getObjectId(), myFromStateNumber).run();

            if (rs.isEmpty()) return;

            for (OneRoutine r: rs) {

                PostgresRoutine routine = mySchema.getRoutines().renew(r.r_id, r.r_name); // functions and procedures
                routine.setStateNumber(r.r_state_number);
                // A return type id of 0 means the row is stored as a procedure; any other id makes
                // it a function.
                routine.setRoutineKind(r.ret_type_id != 0 ? DasRoutine.Kind.FUNCTION : DasRoutine.Kind.PROCEDURE);
                routine.setReturnsSet(r.ret_set);
                routine.getArguments().markChildrenAsSyncPending();

                String[] argNames = r.arg_names;
                // Each mode string is cut to its first char; null or empty entries become 0, which
                // the switch treats as IN.
                char[] argDirections = stringsToChars(r.arg_modes);
                // Uses all_arg_types when present, else in_arg_types.
                long[] argTypeIds = isNotEmpty(r.all_arg_types)
                    // If 'all_arg_types' are not defined, use 'in_arg_types'
                    ? r.all_arg_types
                    : r.in_arg_types;
                int argNamesCount = length(argNames);

                // The arrays of names, directions and types may have different lengths
                // (a missing array of directions means 'all IN'),
                // so the maximum length is used and arguments are assigned by their position.

                int n = Math.max(Math.max(argNamesCount, argDirections.length), length(argTypeIds));

                String resultType = null;
                StringBuilder resultArguments = null;

                for (int i = 0; i < n; i++) {

                    DasArgument.Direction direction;

                    if (i < argDirections.length) {
                        char d = argDirections[i];
                        // 'i', 'v' and 0 map to IN, 'b' to INOUT, 'o' to OUT, 't' to RESULT; any
                        // other char also gives IN.
                        switch (d) {
                            case 'i':
                            case 'v':   // variadic
                            case 0:
                                direction = DasArgument.Direction.IN;
                                break;
                            case 'b':
                                direction = DasArgument.Direction.INOUT;
                                break;
                            case 'o':
                                direction = DasArgument.Direction.OUT;
                                break;
                            case 't':
                                direction = DasArgument.Direction.RESULT;
                                break;
                            default:
                                direction = DasArgument.Direction.IN;
                        }
                    } else {
                        direction = DasArgument.Direction.IN; // Consider all other arguments as input just to be able to process them.
                    }

                    String argName = i < argNamesCount ? argNames[i] : null;

                    // Stays UNKNOWN when the position has no type id or the id is missing from
                    // myTypes.
                    DataType dataType = DataType.UNKNOWN;
                    if (i < argTypeIds.length) {
                        DataType dt = myTypes.get(argTypeIds[i]);
                        if (dt != null) {
                            dataType = dt;
                        }
                    }

                    // Every argument becomes a DbmArgument except RESULT columns of a
                    // set-returning routine, which are gathered into the table result type
                    // instead.
                    if (!r.ret_set || direction != DasArgument.Direction.RESULT) {
                        // Positions are 1-based: the first array entry gets position 1.
                        short position = (short)(i + 1);
                        // Existing arguments are reused by position, renamed and taken off the
                        // pending list; new ones are created and given the position.
                        DbmArgument argument = routine.getArguments().getByNaturalPosition(position);
                        if (argument == null) {
                            argument = routine.getArguments().create(argName);
                            argument.setPosition(position);
                        } else {
                            argument.setName(argName);
                            argument.resetSyncPending();
                        }
                        argument.setDirection(direction);
                        argument.setDataType(dataType);
                    } else { // Results row arguments.
                        // The first result column starts the builder with type "table"; later ones
                        // are joined with ", ". Example: columns x and y give "x <spec of x>, y
                        // <spec of y>".
                        if (resultType == null || resultArguments == null) {
                            resultType = "table";
                            resultArguments = new StringBuilder();
                        } else {
                            resultArguments.append(", ");
                        }
                        if (argName != null) {
                            resultArguments.append(argName).append(' ');
                        }
                        resultArguments.append(dataType.getSpecification());
                    }

                }

                // resultType is set only when the routine returns a set and at least one RESULT
                // column was seen.
                if (resultType != null) {
                    //
                    // The routine returns a table built of the result row arguments
                    //
                    DataType resultDataType = DataTypeFactory.of(null, resultType, resultArguments.toString(), null);
                    DbmArgument returns = routine.getOrCreateReturnArgument();
                    returns.setDirection(DasArgument.Direction.RESULT);
                    returns.setDataType(resultDataType);
                } else if (r.ret_type_id != 0) {
                    //
                    // Otherwise the result has the type of the declared return type.
                    //
                    DbmArgument returns = routine.getOrCreateReturnArgument();
                    returns.setDirection(DasArgument.Direction.RETURN);
                    // The declared type comes from myTypes by return type id.
                    DataType retType = myTypes.get(r.ret_type_id);

                    // For a set-returning routine the spec gets the prefix "setof ", e.g. "setof "
                    // followed by the return type's specification.
                    if (r.ret_set) {
                        String retTypeSpec = "setof " + retType.getSpecification();
                        retType = DataTypeFactory.of(null, retTypeSpec, null, null);
                    }

                    returns.setDataType(retType);
                }

                // Removes arguments from positions that were not seen in this row.
                routine.getArguments().removeSyncPendingChildren();

                // Defaults are matched from the last argument backwards to arguments whose
                // direction isIn(). Example: args a IN, b IN, c OUT, d IN and defaults "1, 2" give
                // d=2, c none, b=1, a none.
                if (r.arg_defaults != null) {
                    // The string is split at a comma followed by whitespace.
                    String[] defaults = r.arg_defaults.split(",\\s+");
                    DbmArgument[] arguments = routine.getArguments().toArray(new DbmArgument[0]);
                    int k = defaults.length - 1;
                    for (int i = arguments.length - 1; i >= 0; i--) {
                        DbmArgument arg = arguments[i];
                        if (arg.getDirection().isIn()) {
                            if (k >= 0) {
                                String theDefaultExpression = normalizeDefaultExpression(defaults[k]);
                                arg.setDefaultExpression(theDefaultExpression);
                                k--;
                            } else {
                                arg.setDefaultExpression(null);
                            }
                        } else {
                            arg.setDefaultExpression(null);
                        }
                    }
                } else {
                    // With no default list, all arguments lose any earlier default.
                    for (DbmArgument arg : routine.getArguments()) {
                        arg.setDefaultExpression(null);
                    }
                }

            }

            mySchema.getRoutines().reorder();

        }

        /**
         * Renews operators by id and sets their kind, operand and result types from myTypes and
         * their bound function path.
         */
        private void retrieveOperators(@NotNull DBTransaction tran) {

            assert myTypes != null : "Types must be obtained before retrieving operators";

            progress("operators");

            List<OneOperator> ops = tran
                .query(myQueries.retrieveOperators)
                .withParams(mySchema.getObjectId(), myFromStateNumber).run();

            if (ops.isEmpty()) return;

            for (OneOperator op : ops) {

                PostgresOperator operator = mySchema.getOperators().renew(op.op_id, op.op_name);

                operator.setOperatorKind(PostgresOperator.OperatorKind.of(op.op_kind));
                // An id of 0 or less gives a null type, and so does an id missing from myTypes.
                operator.setLeftType(op.arg_left_type_id > 0 ? myTypes.get(op.arg_left_type_id) : null);
                operator.setRightType(op.arg_right_type_id > 0 ? myTypes.get(op.arg_right_type_id) : null);
                operator.setResultType(op.arg_result_type_id > 0 ? myTypes.get(op.arg_result_type_id) : null);

                if (op.func_main != null) {
                    // The function name is split on dots into a path, e.g. "a.b" becomes ["a",
                    // "b"], and stored with the operator's spec items.
                    String[] bindPath = op.func_main.split("\\.");
                    String[] specItems = operator.getSpecItems();
                    operator.bindFunction.set(bindPath, specItems);
                } else {
                    // Clears the binding when the row names no function.
                    operator.bindFunction.clearState();
                }
            }

            mySchema.getOperators().reorder();

        }

        private void retrieveTableColumns(@NotNull DBTransaction tran) {

            // Runs if any relation row came in, or in an incremental pass while the schema has
            // tables.
            boolean toIntrospect = wasTables || wasMatViews || wasViews
                || myIncremental && mySchema.getTables().isNotEmpty();

            if (!toIntrospect) return;

            progress("table columns");

            List<OneColumn> cols = tran
                .query(myQueries.retrieveColumns).withParams(mySchema.getObjectId(), myFromStateNumber).run();

            if (cols.isEmpty()) return;

            DbmLikeTable table = null;
            long table_id = Long.MIN_VALUE; // impossible value to ensure that the first id is actually new
            // Collects the tables whose columns were touched so that only those are pruned and
            // reordered.
            Set<DbmLikeTable> affectedTables = new HashSet<>(mySchema.getTables().size() + mySchema.getViews().size());

            for (OneColumn col : cols) {
                // The lookup and pending-marking happen only when the table id changes from the
                // previous row; for a table missing from the model table_id is not updated, so
                // each of its rows repeats the lookup and is skipped.
                if (col.table_id != table_id) {
                    table = getTableOrView(REL_ANY, col.table_id);
                    if (table == null) continue;
                    table_id = col.table_id;
                    table.getColumns().markChildrenAsSyncPending();
                    affectedTables.add(table);
                }
                // Holds because a null lookup result continues before reaching here.
                assert table != null;
                Family<? extends DbmColumn> columns = table.getColumns();
                // A column is matched by position first, so a renamed column keeps its object;
                // only a new position creates a column by name.
                DbmColumn column = columns.getByNaturalPosition(col.column_position);
                if (column != null) {
                    column.setName(col.column_name);
                } else {
                    column = columns.getOrCreate(col.column_name);
                    column.setPosition(col.column_position);
                }
                column.resetSyncPending();
                column.setStateNumber(col.column_state_number);
                // The type spec is normalized before parsing, and a null spec gives a null type.
                column.setDataType(dataTypeOf(col.type_spec));
                column.setMandatory(col.mandatory);
                column.setDefaultExpression(col.column_default_expression);
                // A name wrapped in '?' on both ends is marked as a surrogate name.
                if (col.column_name != null && col.column_name.startsWith("?") && col.column_name.endsWith("?")) column.setNameSurrogate(true);
            }

            // Drops columns that no row confirmed, then reorders the remaining ones.
            for (DbmLikeTable affectedTable : affectedTables) {
                affectedTable.getColumns().removeSyncPendingChildren();
                affectedTable.getColumns().reorder();
            }

        }

        /**
         * Renews indices by id on their table and rebuilds their column references from the
         * positions string.
         */
        private void retrieveIndices(@NotNull DBTransaction tran) {

            progress("indices");

            List<OneIndex> inds = tran
                .query(myQueries.retrieveIndices).withParams(mySchema.getObjectId(), myFromStateNumber).run();

            if (inds.isEmpty()) return;

            // Sized from the row count, half as many tables as index rows.
            Set<DbmLikeTable> affectedTables = new HashSet<>(inds.size() / 2);

            for (OneIndex ind : inds) {
                DbmLikeTable table = getTableOrView(ind.table_kind, ind.table_id);
                if (table == null) continue;
                affectedTables.add(table);
                DbmIndex index = table.getIndices().renew(ind.index_id, ind.index_name);
                index.setUnique(ind.is_unique);
                // Clears the old column names before the new ones are set.
                index.myColumns.clearState();
                assignRefColumns(ind.column_positions, "Index " + ind.index_name + " column positions", table.getColumns(), index.myColumns);
            }

            for (DbmLikeTable table : affectedTables) {
                table.getIndices().reorder();
            }

        }

        /**
         * Renews keys, foreign keys and checks by id on their table; rows of any other constraint
         * kind are ignored.
         */
        private void retrieveConstraints(@NotNull DBTransaction tran) {

            progress("constraints");

            List<OneConstraint> cons = tran
                .query(myQueries.retrieveConstraints).withParams(mySchema.getObjectId(), myFromStateNumber).run();

            if (cons.isEmpty()) return;

            Set<DbmLikeTable> affectedTables = new HashSet<>(cons.size() / 3);

            for (final OneConstraint con : cons) {
                DbmLikeTable table = getTableOrView(con.table_kind, con.table_id);
                if (table == null) continue;
                affectedTables.add(table);
                switch (con.con_kind) {
                    case 'p':
                    case 'u':
                        DbmKey key = table.getKeys().renew(con.con_id, con.con_name);
                        // 'p' makes a primary key, 'u' a unique key.
                        key.setPrimary(con.con_kind == 'p');
                        assignRefColumns(con.con_columns, "Key " + con.con_name + " column positions", table.getColumns(), key.myColumns);
                        // The index is found only if retrieveIndices already loaded it on this
                        // table; otherwise the key gets null.
                        DbmIndex index = (DbmIndex) table.getIndices().getByObjectId(con.index_id);
                        key.setUnderlyingIndex(index);
                        break;
                    case 'f':
                        DbmForeignKey fkey = table.getForeignKeys().renew(con.con_id, con.con_name);
                        assignRefColumns(con.con_columns, "Foreign key " + con.con_name + " domestic column positions", table.getColumns(), fkey.myColumns);
                        // The referenced key is searched only when both ids are positive and only
                        // among this schema's tables.
                        if (con.ref_table_id > 0 && con.index_id > 0) {
                            DbmTable refTable = mySchema.getTables().getByObjectId(con.ref_table_id);
                            if (refTable != null) {
                                // The referenced key is the one whose underlying index has the
                                // constraint's index id; a null result is still stored in refKey.
                                DbmKey refKey = refTable.getKeys().find(new Predicate<DbmKey>() {
                                    @Override
                                    public boolean test(@Nullable DbmKey k) {
                                        assert k != null;
                                        return k.getUnderlyingIndex() != null && k.getUnderlyingIndex().getObjectId() == con.index_id;
                                    }
                                });
                                fkey.refKey.set(refKey);
                            }
                        }
                        break;
                    case 'c':
                        DbmCheck check = (DbmCheck) table.getChecks().renew(con.con_id, con.con_name);
                        assignRefColumns(con.con_columns, "Check " + con.con_name + " column positions", table.getColumns(), check.myColumns);
                        String predicate = con.con_expression;
                        int len = predicate.length();
                        // Strip the enclosing '(' and ')' brackets as they are not required
                        if (len > 2 && predicate.charAt(0) == '(' && predicate.charAt(len - 1) == ')')
                            predicate = predicate.substring(1, len - 1).trim();
                        check.setPredicate(predicate);
                        break;
                }
            }

            // Reorders keys, foreign keys and checks only on the tables that got rows.
            for (DbmLikeTable table : affectedTables) {
                table.getKeys().reorder();
                table.getForeignKeys().reorder();
                table.getChecks().reorder();
            }

        }

        private void retrieveRules(@NotNull DBTransaction tran) {

            // Runs if relation rows came in, or in an incremental pass while the schema has any
            // table, view or materialized view.
            boolean toIntrospect = wasTables || wasMatViews || wasViews
                || myIncremental
                && (mySchema.getTables().isNotEmpty()
                || mySchema.getMatViews().isNotEmpty()
                || mySchema.getViews().isNotEmpty());

            if (!toIntrospect) return;

            progress("rules");

            List<OneRule> rs = tran
                .query(myQueries.retrieveRules).withParams(mySchema.getObjectId(), myFromStateNumber).run();

            for (OneRule r : rs) {
                // The relation may be a table, view or materialized view; the result is cast to
                // PostgresLikeTable to reach its rules.
                PostgresLikeTable table = (PostgresLikeTable) getTableOrView(REL_ANY, r.table_id);
                if (table == null) continue;
                PostgresRule rule = (PostgresRule) table.getRules().renew(r.rule_id, r.rule_name);
                rule.setStateNumber(r.rule_state_number);
                rule.trigEvents.set(TrigEvent.of(r.rule_event_code));
                // An instead rule becomes INSTEAD_OF; any other becomes ALSO.
                rule.setTrigTurn(r.rule_is_instead ? TrigTurn.INSTEAD_OF : TrigTurn.ALSO);
                PostgresTriggerFireMode fireMode = PostgresTriggerFireMode.of(r.rule_fire_mode);
                // When the fire mode code maps to nothing, ORIGIN is used.
                rule.setFireMode(fireMode != null ? fireMode : PostgresTriggerFireMode.ORIGIN);
            }

        }

        /**
         * Sets relation and column comments from description rows.
         */
        private void retrieveDescriptions(@NotNull DBTransaction tran) {

            boolean toIntrospect = wasTables || wasMatViews || wasViews
                || myIncremental && mySchema.getTables().isNotEmpty();

            if (!toIntrospect) return;

            progress("descriptions");

            List<OneDescription> ds = tran
                .query(myQueries.retrieveDescriptions).withParams(mySchema.getObjectId(), myFromStateNumber).run();

            if (ds.isEmpty()) return;

            DbmLikeTable table = null;
            // The lookup runs only when the table id changes; rows of a missing table repeat the
            // lookup and are skipped.
            long table_id = Long.MIN_VALUE;  // impossible value to be sure we get the first non null table
            for (OneDescription d : ds) {
                if (d.table_id != table_id) {
                    table = getTableOrView(REL_ANY, d.table_id);
                    if (table == null) continue;
                    table_id = d.table_id;
                }
                assert table != null; // covered by the previous 'continue'
                // Position 0 carries the relation's own comment; positive positions carry column
                // comments; negative positions are ignored.
                if (d.column_position == 0) {
                    table.setComment(d.description);
                    continue;
                }
                if (d.column_position > 0) {
                    Family<? extends DbmColumn> columns = table.getColumns();
                    // The column is found by a linear search on position; an unknown position
                    // leaves all comments unchanged.
                    DbmColumn column = columns.find(candidate -> candidate.getPosition() == d.column_position);
                    if (column != null) {
                        column.setComment(d.description);
                    }
                }
            }
        }

        /**
         * Sets view source text, creating views by name if needed.
         */
        private void retrieveViewSources(@NotNull DBTransaction tran) {
            progress("view sources");
            List<OneViewSource> viewSources = tran
                .query(myQueries.retrieveViewSources).withParams(mySchema.getObjectId(), myFromStateNumber).run();
            for (OneViewSource vs : viewSources) {
                DbmView view = (DbmView) mySchema.getViews().getOrCreate(vs.view_name);
                view.setSourceText(vs.source_text);
            }
        }

        /**
         * Renews a relation by id and name in the family named by relKind; any unknown kind gives
         * null.
         */
        @Nullable
        private DbmLikeTable renewTableOrView(char relKind, long objectId, String objectName) {
            DbmLikeTable table;
            switch (relKind) {
                case REL_TABLE:
                    table = mySchema.getTables().renew(objectId, objectName);
                    break;
                case REL_MAT_VIEW:
                    table = mySchema.getMatViews().renew(objectId, objectName);
                    break;
                case REL_VIEW:
                    table = mySchema.getViews().renew(objectId, objectName);
                    break;
                default :
                    table = null;
            }
            return table;

        }

        /**
         * Finds a relation by id; REL_ANY tries tables, then views, then materialized views,
         * returning the first hit.
         */
        @Nullable
        private DbmLikeTable getTableOrView(char relKind, long tableId) {
            DbmLikeTable table;
            switch (relKind) {
                case REL_TABLE:
                    table = mySchema.getTables().getByObjectId(tableId);
                    break;
                case REL_MAT_VIEW:
                    table = mySchema.getMatViews().getByObjectId(tableId);
                    break;
                case REL_VIEW:
                    table = mySchema.getViews().getByObjectId(tableId);
                    break;
                case REL_ANY:
                    table = mySchema.getTables().getByObjectId(tableId);
                    if (table == null) table = mySchema.getViews().getByObjectId(tableId);
                    if (table == null) table = mySchema.getMatViews().getByObjectId(tableId);
                    break;
                default:
                    table = null;
            }
            return table;
        }

    }

    //
    // Utility
    //

    @Contract(value = "null->false")
    private static boolean isNotEmpty(@Nullable long[] array) {
        // Null and empty arrays are both treated as empty.
        return array != null && array.length > 0;
    }

    /**
     * Null arrays count as length 0, so callers need no null check.
     */
    private static int length(Object[] array) {
        return array != null ? array.length : 0;
    }

    private static int length(long[] array) {
        return array != null ? array.length : 0;
    }

    /**
     * Normalizes then parses; null in gives null out.
     */
    @Contract(value = "!null -> !null; null -> null")
    private static DataType dataTypeOf(@Nullable String spec) {
        if (spec == null) return null;
        String normalized = normalizeDataTypeSpec(spec);
        return DataTypeFactory.of(normalized);
    }

    /**
     * The order of replacements matters: "character varying" is handled before "character", or it
     * would become "char varying". Example: "character(1)" becomes "char(1)" then "char", and
     * "timestamp without time zone" becomes "timestamp".
     */
    @Contract(value = "!null -> !null; null -> null")
    private static String normalizeDataTypeSpec(@Nullable String spec) {
        if (spec == null) return null;
        return spec.replace("character varying", "varchar")
            .replace("character", "char")
            .replace("char(1)", "char")
            .replace("bit(1)", "bit")
            .replace(" without time zone", "");
    }

    @NotNull
    public static String normalizeDefaultExpression(@NotNull String expression) {
        // Removes casts to character varying, e.g. "'x'::character varying" becomes "'x'".
        String normalized = expression.replace("::character varying", "");
        return normalized;
    }

    /**
     * Turns a positions string into column names on ref. Positive positions name the column at
     * that natural position, -2 gives "oid" and -3 gives "xmin". Zero, other negatives and missing
     * columns leave null, so names keeps one slot per position.
     */
    static void assignRefColumns(@Nullable String columnPositions, @NotNull String what, @NotNull Family<? extends DbmLikeColumn> columns, @NotNull DomObjectsRef<DbmLikeColumn> ref) {

        short[] positions = parseArrayOfPositions(columnPositions, what);

        int n = positions.length;
        String[] names = new String[n];

        for (int i = 0; i < n; i++) {
            short position = positions[i];
            if (position > 0) {
                DbmLikeColumn column = columns.getByNaturalPosition(position);
                if (column != null) {
                    names[i] = column.getNameOrNull();
                }
            } else if (position < 0) {
                switch (position) {
                    case PostgresIntrospector.POSITION_OF_OID:
                        names[i] = "oid";
                        break;
                    case PostgresIntrospector.POSITION_OF_XMIN:
                        names[i] = "xmin";
                        break;
                }
            }
        }

        ref.setNames(names);

    }

    /**
     * Example: "{1,3}" or "1 3" gives [1, 3]; null or empty gives an empty array; a non-number
     * entry throws PostgresIntrospectionException quoting what and the text.
     */
    private static short[] parseArrayOfPositions(@Nullable String text, @NotNull String what) {
        String[] s = parseArrayOfStrings(text);
        int n = length(s);
        if (n == 0) return new short[0];
        short[] positions = new short[n];
        try {
            for (int i = 0; i < n; i++) {
                positions[i] = Short.parseShort(s[i]);
            }
            return positions;
        } catch (NumberFormatException nfe) {
            throw new PostgresIntrospectionException(String.format("Cannot parse %s: '%s'", what, text), nfe);
        }
    }

    /**
     * Takes the first char of each string; null or empty entries give 0.
     */
    private static char[] stringsToChars(@Nullable String[] strings) {
        int n = length(strings);
        if (n == 0) return NO_CHARS;
        char[] chars = new char[n];
        for (int i = 0; i < n; i++) {
            chars[i] = strings[i] != null && strings[i].length() > 0 ? strings[i].charAt(0) : 0;
        }
        return chars;
    }

    /**
     * One shared empty result for null or empty input.
     */
    private static final char[] NO_CHARS = new char[0];

    /**
     * Braced text such as "{a,b}" is split on commas without the braces; any other text is split
     * on single spaces.
     */
    @NotNull
    private static String[] parseArrayOfStrings(@Nullable String text) {
        int len = text == null ? 0 : text.length();
        if (len == 0) return ArrayUtil.EMPTY_STRING_ARRAY;
        String[] parts;
        if (len >= 2 && text.charAt(0) == '{' && text.charAt(len - 1) == '}')
            parts = text.substring(1, len - 1).split(",");
        else
            parts = text.split(" ");
        return parts;
    }

    //
    // Parsing of sequence parameters.
    //
    // The parameters come as one string formatted like "(1,1,9223372036854775807,1,f)":
    // next value, min value, max value, increment and the cycle flag.
    //

    private static void assignSequenceParams(@NotNull DbmSequence sequence, @NotNull String sequenceParams) {

        // find accepts the pattern anywhere in the string, not only as the whole string.
        Matcher m = SEQUENCE_PARAMS_PATTERN.matcher(sequenceParams);

        if (m.find()) {
            try {
                // Values equal to the assumed default are stored as null. Example:
                // "(1,1,9223372036854775807,1,f)" gives null next, min, max and increment and
                // cycled false.
                BigInteger next = makeBigInteger(m.group(1), BigInteger.ONE);
                BigInteger min = makeBigInteger(m.group(2), BigInteger.ONE);
                BigInteger max = makeBigInteger(m.group(3), SEQUENCE_DEFAULT_MAX);
                BigInteger inc = makeBigInteger(m.group(4), BigInteger.ONE);
                // Group 5 is one of F, f, T or t, so this is true only for T or t.
                boolean cycled = m.group(5).toLowerCase(Locale.ROOT).contains("t");

                sequence.setMinValue(min);
                sequence.setMaxValue(max);
                sequence.setNextValue(next);
                sequence.setIncrementBy(inc);
                sequence.setCycled(cycled);
            } catch (Exception e) {
                sequence.resetParameters();
                LOG.debug("Unexpected exception when assigning Postgres sequence parameters. The parameters string: " + sequenceParams + ". Exception message: " + e.getMessage(), e);
            }
        } else  {
            // A string that does not match also resets the parameters; the pattern accepts only
            // unsigned digits, so a minus sign fails the match.
            sequence.resetParameters();
            LOG.debug("Unexpected format of the Postgres sequence parameters string: " + sequenceParams);
        }

    }

    private final static Pattern SEQUENCE_PARAMS_PATTERN = Pattern.compile("\\((\\d+),(\\d+),(\\d+),(\\d+),([FfTt])\\)");
    /**
     * The default maximum, equal to Long.MAX_VALUE; a max of this value is stored as null.
     */
    private final static BigInteger SEQUENCE_DEFAULT_MAX = new BigInteger("9223372036854775807");

    /**
     * Returns null for null input or for a value equal to implicitAssumption; a non-numeric string
     * throws NumberFormatException, which assignSequenceParams catches.
     */
    @Nullable
    private static BigInteger makeBigInteger(@Nullable String stringValue, @Nullable BigInteger implicitAssumption) {
        if (stringValue == null) return null;
        BigInteger value = new BigInteger(stringValue);
        return value.equals(implicitAssumption) ? null : value;
    }

    /**
     * Thrown by parseArrayOfPositions when a column position cannot be parsed, with the failing
     * text in the message.
     */
    public static class PostgresIntrospectionException extends DBIntrospectionError {
        public PostgresIntrospectionException(String message, Throwable cause) {
            super(message, cause);
        }
    }

}
