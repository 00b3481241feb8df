/*
 * Reads an Oracle database's data dictionary into an in-memory OraModel, using SQL from
 * OraIntroQueries. Initialization rejects one server/driver pairing, probes whether the fast
 * dictionary queries work, and stores version and mode parameters that every later query reads.
 * The namespace and session steps list schemas and mark which are current and visible. The
 * automatic pass splits schemas by whether they were introspected before, runs a database-wide
 * first or incremental retriever for names and synonyms, and then runs an OraSchemaRetriever on
 * each schema for details. Fragment introspection reuses OraSchemaRetriever for the named objects
 * of one kind in one schema.
 */
package com.intellij.dbm.oracle;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSortedSet;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.model.properties.SourceError;
import com.intellij.dbm.common.BaseIntrospector;
import com.intellij.dbm.common.CascadeRule;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmConstraint;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmInnerRoutine;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmMajor;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmNamespace;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmRoutine;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.DbmSynonym;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.IntrospectionMode;
import com.intellij.dbm.common.IntrospectionUtil;
import com.intellij.dbm.common.LongIdName;
import com.intellij.dbm.common.SingleDatabaseIntrospector;
import com.intellij.dbm.common.TableOrganization;
import com.intellij.database.model.properties.TrigTurn;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.MultiMap;

import gnu.trove.TLongHashSet;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBTransaction;
import org.jetbrains.dekaf.core.InTransaction;
import org.jetbrains.dekaf.exceptions.NoTableOrViewException;
import org.jetbrains.dekaf.sql.SqlQuery;

/**
 * Holds one mutable flag, myFast, which initInternalState sets and every retriever reads to choose
 * between fast and slow query variants. initInternalState must therefore run before any
 * introspection step, or the slow variants are always used.
 */
public class OraIntrospector extends SingleDatabaseIntrospector<OraSchema, OraModel> {

  /**
   * Ordered with a case-insensitive comparator, so "sys" and "SYS" both match. Read only by
   * retrieveEntireSchema, to skip these schemas during incremental passes.
   */
  private final static Set<String> SYSTEM_SCHEMAS = ImmutableSortedSet.orderedBy(String.CASE_INSENSITIVE_ORDER)
    .add("SYS")
    .add("SYSTEM")
    .add("CTXSYS")
    .build();

  /**
   * Set from OraIntroQueries.QUERIES in the constructor; every SQL query in this class comes from
   * this catalogue.
   */
  @NotNull private final OraIntroQueries myQueries;

  @NotNull private final static Logger LOG = Logger.getInstance(OraIntrospector.class);

  /**
   * False until initInternalState runs; after that it is true only when the base-dictionary access
   * probe returned true.
   */
  private boolean myFast = false;

  public OraIntrospector(@NotNull DBFacade facade) {
    super(facade);
    myQueries = OraIntroQueries.QUERIES;
  }

  @Override
  protected boolean modelCanBeAccepted(@Nullable DbmModel model) {
    // Only an OraModel can be reused as the target; any other model type, or null, fails the
    // instanceof test.
    return model instanceof OraModel;
  }

  @Override
  @NotNull
  protected OraModel createNewModel() {
    return new OraModel();
  }

  @Override
  protected void initInternalState() {
    // Runs first so that myServerVersion and myDriverVersion are filled before the checks below
    // read them.
    super.initInternalState();

    // Rejects a server below major version 10 used with a driver at 12 or later. Any other pairing
    // passes and initialization continues.
    if (!myServerVersion.isOrGreater(10) && myDriverVersion.isOrGreater(12)) {
      String message = String.format(
        "Unsupported combination of server/driver versions: found Oracle server version %s " +
          "with JDBC driver version %s that is not compatible. " +
          "Oracle server version 9.x must be connected by JDBC driver versions 9.x to 11.x.",
          myServerVersion, myDriverVersion);
      throw new IllegalStateException(message);
    }

    // The probe runs in its own transaction. Only NoTableOrViewException becomes false, which
    // selects the slow query variants; any other exception is not caught here.
    myFast = myFacade.inTransaction(
      new InTransaction<Boolean>() {
        @Override
        public Boolean run(@NotNull DBTransaction tran) {
          try {
            return tran.query(myQueries.checkBaseDictionariesAccess).run();
          } catch (NoTableOrViewException ntv) {
            return false;
          }
        }
      });


    // Both helpers write into myQueryParameters, so every query run later sees the version
    // threshold (10 is passed with the server version) and the fast/slow choice.
    IntrospectionUtil.setMajorVersionParameters(myServerVersion, 10, myQueryParameters);
    IntrospectionUtil.setOracleFastSlowModeParameters(myFast, myQueryParameters);

    LOG.info(String.format("Oracle Introspector: initialized for Oracle version %s driver version %s using %s mode",
                           myServerVersion, myDriverVersion, myFast ? "FAST" : "SLOW"));
  }

  @Override
  protected void introspectNamespaces(@NotNull DBTransaction tran) {
    // The order of this list matters: applyNamespaces makes the first entry current and uses the
    // position of id 1 to decide visibility.
    List<LongIdName> schemas = tran.query(myQueries.retrieveAllSchemas).run();
    applyNamespaces(schemas);
  }

  /**
   * Synchronizes the schema family with the given list inside one modification block. Existing
   * schemas are marked sync-pending, each listed schema is renewed by id and name, and schemas
   * still pending at the end are removed. On an empty list every schema is removed and no current
   * schema is set.
   */
  private void applyNamespaces(@NotNull List<LongIdName> scs) {
    assert myModel != null;
    myModel.startModifications();
    try {
      Family<OraSchema> schemas = myModel.schemas();
      // Captured before any renew, so visibility is granted only on the very first import, when
      // the model had no schemas yet.
      final boolean wasEmpty = schemas.isEmpty();
      boolean beforePublic = true;
      schemas.markChildrenAsSyncPending();
      for (int i = 0, n = scs.size(); i < n; ++i) {
        final LongIdName sc = scs.get(i);
        OraSchema schema = schemas.renew(sc.id, sc.name);
        // Once an entry with id 1 is seen, beforePublic stays false. For example, ids 50, 7, 1, 30
        // make 50 and 7 visible, but not 1 or 30.
        beforePublic &= sc.id != 1;
        // The first schema in query order becomes the current one; introspectSessionState can
        // later replace it.
        if (i == 0) myModel.setCurrentSchema(schema);
        if (beforePublic && wasEmpty) {
          schema.setVisible(true); // automatically show all schemas that are before the public (when importing for the first time)
        }
      }
      // Removes schemas that the query no longer returns, which are the ones renew did not touch.
      schemas.removeSyncPendingChildren();
    } finally {
      // Runs even if renew throws, so the model always leaves modification mode.
      myModel.finishModifications();
    }
  }

  @Override
  protected void introspectSessionState(@NotNull DBTransaction tran) {
    // One row with the session's current schema and current user; the assertion relies on the
    // query always returning it.
    final OraIntroQueries.OneSessionInfo sessionInfo = tran.query(myQueries.retrieveSessionInfo).run();
    assert sessionInfo != null;

    myModel.startModifications();
    try {
      // getOrCreate adds the schema if the namespace step did not list it. After this block the
      // current schema and the user's schema are both present and visible.
      OraSchema currentSchema = myModel.schemas().getOrCreate(sessionInfo.current_schema);
      currentSchema.setVisible(true);
      myModel.setCurrentSchema(currentSchema);

      OraSchema userSchema = myModel.schemas().getOrCreate(sessionInfo.current_user);
      userSchema.setVisible(true); // it should be visible if exists
    } finally {
      myModel.finishModifications();
    }
  }

  @Override
  protected void introspectAuto(@NotNull DBTransaction tran, @NotNull List<OraSchema> schemas) {
    // Works on a copy, so removing entries does not change the caller's list.
    final List<OraSchema> schemasToProcess = new ArrayList<OraSchema>(schemas);
    for (Iterator<OraSchema> it = schemasToProcess.iterator(); it.hasNext(); ) {
      OraSchema s = it.next();
      // Schemas with object id 0 are dropped from processing with a warning. SYS is the exception
      // and is kept even when its id is 0.
      if (s.getObjectId() == 0 && !s.isName("SYS")) {
        LOG.warn("Oracle schema " + s.getNameOrNull() + " has no object Id");
        it.remove();
      }
    }

    // schemas1 holds schemas with no introspection timestamp, which get a full names pass.
    // schemas2 holds the rest, which get an incremental pass. Both run in this transaction before
    // the per-schema details.
    final List<OraSchema> schemas1 = new ArrayList<OraSchema>(schemasToProcess.size());
    final List<OraSchema> schemas2 = new ArrayList<OraSchema>(schemasToProcess.size());
    for (OraSchema schema : schemasToProcess) {
      (schema.getIntrospectionTimestamp() == null ? schemas1 : schemas2).add(schema);
    }

    if (!schemas1.isEmpty()) {
      // glutton is false here, so the ASCETIC query parameter is the one set to TRUE.
      OraDatabaseFirstRetriever retriever1 = new OraDatabaseFirstRetriever(tran, getModel(), schemas1, false);
      retriever1.process();
    }

    if (!schemas2.isEmpty()) {
      OraDatabaseIncRetriever retriever2 = new OraDatabaseIncRetriever(tran, getModel(), schemas2, false);
      retriever2.process();
    }

    // Every schema that survived the filter gets its details, whichever group it was in.
    // OraSchemaRetriever decides between full and incremental reading from the mode and the
    // schema's own timestamp.
    for (OraSchema schema : schemasToProcess) {
      OraSchemaRetriever retriever = new OraSchemaRetriever(schema);
      retriever.retrieveMain(tran);
    }
  }

  /**
   * Refreshes only the named objects of one kind in one schema, in a new transaction opened
   * through the facade. The namespace must belong to this introspector's model and be an
   * OraSchema; the assertions check this only when assertions are enabled.
   */
  @Override
  public void introspectFragment(
    @NotNull BasicNamespace namespace,
    boolean withSources,
    @NotNull ObjectKind objectKind,
    @NotNull String... objectNames)
  {
    assert namespace.getModel() == myModel;
    assert namespace instanceof OraSchema;
    OraSchema schema = (OraSchema)namespace;
    OraSchemaRetriever retriever = new OraSchemaRetriever(schema, withSources, objectKind, objectNames);
    myFacade.inTransaction(retriever::retrieveMain);
  }

  /**
   * Database-wide names pass for schemas never introspected before. It empties their major-object
   * families, recreates them from the names query, and then reads synonyms for every schema
   * present in the model.
   */
  private final class OraDatabaseFirstRetriever extends BaseIntrospector<OraSchema, OraModel>.DatabaseRetriever {

    /**
     * The schemas to process; their ids and names also go into the query parameters in the same
     * order.
     */
    @NotNull
    private List<OraSchema> mySchemas;

    OraDatabaseFirstRetriever(@NotNull DBTransaction transaction, @NotNull OraModel model, @NotNull List<OraSchema> schemas, boolean glutton) {
      super(transaction, model);
      mySchemas = schemas;
      // Exactly one of GLUTTON or ASCETIC is set to TRUE. The id and name arrays are built by
      // streams over the same list, so position k in both refers to the same schema.
      setQueryParameter(glutton ? "GLUTTON" : "ASCETIC", Boolean.TRUE);
      setQueryParameter("ALL_SCHEMA_IDS", schemas.stream().map(DbmObject::getObjectId).toArray());
      setQueryParameter("ALL_SCHEMA_NAMES", schemas.stream().map(DbmObject::getName).toArray());
    }

    @Override
    protected void process() {
      // Each step receives the model through withModel; names are read before synonyms.
      withModel(this::retrieveAllOrdinaryNames);
      withModel(this::retrieveAllSynonyms);
    }

    private void retrieveAllOrdinaryNames(OraModel model) {
      reportRetrieving("Major Object Names");
      Family<OraSchema> modelSchemas = model.schemas();
      // myFast, fixed during initialization, picks the query variant; both variants return the
      // same coded strings that processNames parses.
      SqlQuery<String[]> query = myFast ? myQueries.retrieveAllMajorNamesFast : myQueries.retrieveAllMajorNamesSlow;
      final String[] items = performQuery(query);
      for (OraSchema schema : mySchemas) {
        // The families are emptied first because processNames with renew false creates new objects
        // by name instead of matching existing ones by id.
        schema.getSequences().clear();
        schema.getObjectTypes().clear();
        schema.getCollectionTypes().clear();
        schema.getTables().clear();
        schema.getMatViews().clear();
        schema.getViews().clear();
        schema.getPackages().clear();
        schema.getRoutines().clear();
      }
      // renew false creates each listed object and then assigns its id.
      processNames(items, modelSchemas, false);
    }

    private void retrieveAllSynonyms(OraModel model) {
      reportRetrieving("Synonyms");
      // processSynonyms places each synonym by its schema name, so schemas outside mySchemas can
      // also receive synonyms if they are in the model.
      List<OraIntroQueries.OneSynonym> ss = performQuery(myQueries.retrieveAllSynonyms);
      processSynonyms(ss, model);
    }
  }

  /**
   * Incremental database-wide pass. It drops objects whose ids no longer exist, then renews names
   * and synonyms using a since-timestamp equal to the oldest introspection time among its schemas.
   */
  private final class OraDatabaseIncRetriever extends BaseIntrospector<OraSchema, OraModel>.DatabaseRetriever {

    /**
     * Starts at AGES_AGO and is replaced in process() before the names query runs.
     */
    @NotNull
    private Date mySince = AGES_AGO;

    @NotNull
    private List<OraSchema> mySchemas;

    OraDatabaseIncRetriever(@NotNull DBTransaction transaction, @NotNull OraModel model, @NotNull List<OraSchema> schemas, boolean glutton) {
      super(transaction, model);
      mySchemas = schemas;
      // Sets the same parameters as the first-time retriever, so the two passes share query text
      // and differ only in the INC and SINCE flags.
      setQueryParameter(glutton ? "GLUTTON" : "ASCETIC", Boolean.TRUE);
      setQueryParameter("ALL_SCHEMA_IDS", schemas.stream().map(DbmObject::getObjectId).toArray());
      setQueryParameter("ALL_SCHEMA_NAMES", schemas.stream().map(DbmObject::getName).toArray());
    }

    @Override
    protected void process() {
      // Dropped-object detection runs before INC and SINCE are set, so its query runs without
      // them.
      withModel(this::determineAndRemoveAllDroppedStuff);
      // sinceTime starts at the current local time and takes the minimum of the schema timestamps.
      // For example, timestamps of 1000 ms and 400 ms give 400. A schema with no timestamp does
      // not lower it, and if none has one the current time is used.
      long sinceTime = System.currentTimeMillis();
      for (OraSchema schema : mySchemas) {
        Date schemaIntrospectionTimestamp = schema.getIntrospectionTimestamp();
        if (schemaIntrospectionTimestamp != null)
          sinceTime = Math.min(sinceTime, schemaIntrospectionTimestamp.getTime());
      };
      mySince = new Timestamp(sinceTime);
      // Set after the dropped-object query and before the names and synonyms queries, so only
      // those two queries run incrementally.
      setQueryParameter("INC", Boolean.TRUE);
      setQueryParameter("SINCE", mySince);
      withModel(this::retrieveAllOrdinaryNames);
      withModel(this::retrieveAllSynonyms);
    }

    /**
     * Loads every still-existing object id into a Trove long hash set and walks each schema
     * breadth-first. An object whose nonzero id is missing from the set is dropped. Objects with
     * id 0 and namespaces are kept regardless of the set.
     */
    private void determineAndRemoveAllDroppedStuff(OraModel model) {
      reportRetrieving("detect dropped objects");
      SqlQuery<long[]> query = myFast ? myQueries.retrieveAllObjectIdentifiersFast : myQueries.retrieveAllObjectIdentifiersSlow;
      long[] idsArray = performQuery(query);
      // A hash set turns each membership test into a constant-time lookup instead of scanning the
      // array once per model object.
      TLongHashSet identifiers = new TLongHashSet(idsArray);

      for (OraSchema schema : mySchemas) {
        schema.traversBreadthFirst(DbmObject.class, (DbmObject deep) -> {
          long id = deep.getObjectId();
          if (id != 0 && !identifiers.contains(id) && !(deep instanceof DbmNamespace)) {
            deep.drop();
            return false;
          }
          return true;
        });
      }
    }

    /**
     * Unlike the first-time pass, no family is cleared: processNames with renew true matches
     * objects by id, updating existing ones and adding new ones.
     */
    private void retrieveAllOrdinaryNames(OraModel model) {
      reportRetrieving("Major Object Names");
      Family<OraSchema> modelSchemas = model.schemas();
      SqlQuery<String[]> query = myFast ? myQueries.retrieveAllMajorNamesFast : myQueries.retrieveAllMajorNamesSlow;
      String[] items = performQuery(query);
      processNames(items, modelSchemas, true);
    }

    private void retrieveAllSynonyms(OraModel model) {
      reportRetrieving("Synonyms");
      List<OraIntroQueries.OneSynonym> ss = performQuery(myQueries.retrieveAllSynonyms);
      processSynonyms(ss, model);
    }
  }

  /**
   * Reads the details of one schema, either the entire schema or a fragment of one kind. The
   * affects* flags are set by the steps that read tables, views, triggers, packages or types, and
   * single routines, and later steps test them. Steps must therefore run in the order used by
   * retrieveEntireSchema or retrieveFragment. The sets collect objects touched in this run for
   * reordering and for reading inner routines.
   */
  private final class OraSchemaRetriever extends BaseIntrospector<OraSchema, OraModel>.SchemaRetriever {

    /**
     * Lower bound for the changed-since check. It is the last introspection time in incremental
     * mode with a known timestamp, and AGES_AGO otherwise, including every fragment run.
     */
    @NotNull
    private Timestamp myFromTimestamp;

    /**
     * Taken from the database clock at the start of an entire-schema pass and stored as the
     * schema's introspection point when the pass ends.
     */
    private Timestamp myBeginTimestamp;

    boolean affectsTables;
    boolean affectsViews;
    boolean affectsTriggers;
    boolean affectsSingleRoutines;
    boolean affectsModulesOrBodies;
    /**
     * Reset at the start of retrieveColumns and set when any column reports a default expression;
     * retrieveColumnDefaults does nothing while it is false.
     */
    boolean haveDefaults;

    boolean toStop = false; // QoL field, only used by retrieveEntireSchema
    /**
     * Tables and views whose column, index, key, foreign-key or check families changed.
     * reorderTableDetails reorders each of them once after all detail steps have run.
     */
    private final Set<DbmLikeTable> myTablesToReorderDetails = new HashSet<DbmLikeTable>();
    /**
     * Object types and packages read in this run. Inner routines and their arguments are read only
     * when this set is not empty.
     */
    private final Set<OraModule> myAffectedModules = new HashSet<OraModule>();
    /**
     * Collects the tables, views, checks' tables, types, packages, bodies and single routines
     * touched during this run.
     */
    private final Set<DbmObject> myAffectedDepObjects = new HashSet<DbmObject>();

    /**
     * Whole-schema constructor: the mode comes from the base class, and myFromTimestamp depends on
     * that mode and on the schema's stored timestamp.
     */
    OraSchemaRetriever(@NotNull OraSchema schema) {
      super(schema);
      Date lastIntrospectionTimestamp = schema.getIntrospectionTimestamp();
      myFromTimestamp = (myMode.increment && lastIntrospectionTimestamp != null)
        ? new Timestamp(lastIntrospectionTimestamp.getTime())
        : AGES_AGO;
    }

    /**
     * Fragment constructor: it forces FRAGMENT mode, always reads from AGES_AGO, and passes the
     * kind's dictionary type names and the requested object names as query parameters.
     */
    OraSchemaRetriever(@NotNull OraSchema schema, boolean withSources, @NotNull ObjectKind fragmentKind, @NotNull String[] fragmentNames) {
      super(null, schema, IntrospectionMode.FRAGMENT);
      myFragmentKind = fragmentKind;
      myFragmentNames = fragmentNames;
      myWithSources = withSources;
      myFromTimestamp = AGES_AGO;
      // A kind with no entry in KIND_ORACLE_NAMES yields null, and that null is passed on as the
      // parameter value.
      String[] fragmentKindTypeNames = OraObjectCodes.KIND_ORACLE_NAMES.get(fragmentKind);
      setQueryParameter("major_object_type_names", fragmentKindTypeNames);
      setQueryParameter("major_object_names", fragmentNames);
    }

    @Override
    public void process() {
      // A dropped schema is skipped entirely; otherwise the work runs in a new transaction from
      // the facade.
      if (schema.isDropped()) return;
      myFacade.inTransaction(this::retrieveMain);
    }

    @Override
    protected void analyzeBriefInfo(@NotNull DBTransaction tran) {
    }

    @Override
    protected void analyzeCurrentContent(@NotNull DBTransaction tran) {
    }

    @Override
    protected void retrieveMajorNames(@NotNull DBTransaction tran) {
    }

    @Override
    protected void retrieveMainContent(@NotNull DBTransaction tran) {
      // Delegates, so the base class's content step and direct calls from introspectAuto follow
      // the same path.
      retrieveMain(tran);
    }

    void retrieveMain(@NotNull DBTransaction tran) {
      if (myMode.fragment) {
        retrieveFragment(tran);
      }
      else {
        retrieveEntireSchema(tran);
      }
    }

    private void retrieveEntireSchema(@NotNull DBTransaction tran) {
      // In incremental mode SYS, SYSTEM and CTXSYS are skipped, unless the re-introspection flag
      // is set or the schema is the current one. Full passes always read them.
      final boolean skipSystemSchema = myMode.increment
        && SYSTEM_SCHEMAS.contains(schema.getName())
        && !myConsiderSystemSchemasReinstrospection
        && !schema.isCurrent();
      if (skipSystemSchema) return;

      // Uses the database's time rather than the local clock, so the stored point matches the
      // timestamps the dictionary reports.
      myBeginTimestamp = tran.query(myQueries.askForTimeNow).run();
      assert myBeginTimestamp != null: "Failed to obtain the current timestamp from the database";

      reportRetrieving("schema information");
      // Schema info must come first: it sets SCHEMA_ID, which every following query reads, and it
      // refreshes the modified timestamp tested below.
      work(() -> retrieveSchemaInfo(tran));
      if (toStop) return;

      Date modifiedTimestamp = schema.getModifiedTimestamp();
      // Stops when the schema was last modified before myFromTimestamp. For example, modified at
      // 500 ms with a from-time of 800 ms means nothing changed. A null modified timestamp never
      // stops the pass, and the introspection point is then not updated.
      toStop = modifiedTimestamp != null && modifiedTimestamp.before(myFromTimestamp);
      if (toStop) return;

      // The order of the groups matters. Types and tables set the affects flags that the column,
      // constraint and trigger steps test. Columns set haveDefaults. Packages and types fill
      // myAffectedModules for the inner-routine steps. Errors and sources come last, once every
      // object exists.
      work(() -> {
        retrieveSequences(tran);
        retrieveObjectTypes(tran);
        retrieveCollectionTypes(tran);
        retrieveObjectTypeAttributes(tran);
      });
      work(() -> retrieveTables(tran));
      work(() -> retrieveViews(tran));
      work(() -> retrieveColumns(tran));
      work(() -> {
        retrieveColumnDefaults(tran);
        retrieveColumnComments(tran);
      });
      work(() -> {
        retrieveIndices(tran);
        retrieveIndicesColumns(tran);
        retrieveKeys(tran);
        retrieveForeignKeys(tran);
        retrieveChecks(tran);
        retrieveConstraintColumns(tran);
        // Runs once after all index and constraint data is in place, so each family is reordered a
        // single time.
        reorderTableDetails();
      });
      work(() -> {
        retrieveTriggers(tran);
        retrievePackages(tran);
        retrieveInnerRoutines(tran);
        retrieveInnerRoutinesArguments(tran);
        retrieveSingleRoutines(tran);
        retrieveSingleRoutinesArguments(tran);
      });
      work(() -> {
        retrieveErrors(tran);
      });
      work(() -> {
        retrieveViewSources(tran);
        retrieveSources(tran);
      });

      reportRetrieving("finishing the schema...");
      // Records state number 0 together with the database timestamp taken at the start of the
      // pass.
      long stateNumber = 0L;
      schema.setIntrospectionActualPoint(stateNumber, myBeginTimestamp);
    }

    /**
     * First adds new names and drops vanished objects across the whole schema, then reads details
     * for the requested kind only. Sources are read only when myWithSources is set. CLUSTER,
     * MAT_VIEW, SYNONYM and any other kind get no detail step.
     */
    private void retrieveFragment(@NotNull DBTransaction tran) {
      retrieveFragmentNewObjectNames(tran);
      determineAndRemoveDroppedStuff(tran);
      if (myFragmentKind == ObjectKind.SEQUENCE)
        retrieveSequences(tran);
      else if (myFragmentKind == ObjectKind.CLUSTER) {
        // nothing to do
      }
      else if (myFragmentKind == ObjectKind.TABLE) {
        // retrieveTables returns early if the names step left no tables, and every later table
        // step depends on the affectsTables flag it sets.
        retrieveTables(tran);
        retrieveColumns(tran);
        retrieveColumnDefaults(tran);
        retrieveColumnComments(tran);
        retrieveIndices(tran);
        retrieveIndicesColumns(tran);
        retrieveKeys(tran);
        retrieveForeignKeys(tran);
        retrieveChecks(tran);
        retrieveConstraintColumns(tran);
        retrieveTriggers(tran);
        // Reordering happens before trigger sources are read; retrieveTriggers already reordered
        // the trigger families.
        reorderTableDetails();
        if (myWithSources) retrieveTriggerSources(tran);
      }
      else if (myFragmentKind == ObjectKind.MAT_VIEW) {
        // not implemented
      }
      else if (myFragmentKind == ObjectKind.VIEW) {
        // Views set affectsViews, which the column, comment and trigger steps test.
        retrieveViews(tran);
        retrieveColumns(tran);
        retrieveColumnComments(tran);
        retrieveTriggers(tran);
        reorderTableDetails();
        if (myWithSources) retrieveViewSources(tran);
        if (myWithSources) retrieveTriggerSources(tran);
      }
      else if (myFragmentKind == ObjectKind.ROUTINE) {
        // Routine arguments are read only if retrieveSingleRoutines set affectsSingleRoutines.
        retrieveSingleRoutines(tran);
        retrieveSingleRoutinesArguments(tran);
        if (myWithSources) retrieveSources(tran);
      }
      else if (myFragmentKind == ObjectKind.PACKAGE) {
        // retrievePackages fills myAffectedModules, which the two inner-routine steps need.
        retrievePackages(tran);
        retrieveInnerRoutines(tran);
        retrieveInnerRoutinesArguments(tran);
        if (myWithSources) retrieveSources(tran);
      }
      else if (myFragmentKind == ObjectKind.OBJECT_TYPE) {
        // Object types also register themselves as modules, so their member routines are read just
        // as package routines are.
        retrieveObjectTypes(tran);
        retrieveObjectTypeAttributes(tran);
        retrieveInnerRoutines(tran);
        retrieveInnerRoutinesArguments(tran);
        if (myWithSources) retrieveSources(tran);
      }
      else if (myFragmentKind == ObjectKind.COLLECTION_TYPE) {
        retrieveCollectionTypes(tran);
      }
      else if (myFragmentKind == ObjectKind.SYNONYM) {
        // synonyms are currently forcibly introspected along with regular names
      }
      else {
        // we don't know anything about this kind yet and fully ignore it
      }
    }

    private void retrieveFragmentNewObjectNames(@NotNull DBTransaction tran) {
      ObjectKind fragmentKind = myFragmentKind;
      // Object and collection types use a separate id-listing query. Both queries return the coded
      // strings that processNames parses, applied with renew true.
      SqlQuery<String[]> listIdsQuery =
        (fragmentKind == ObjectKind.OBJECT_TYPE || fragmentKind == ObjectKind.COLLECTION_TYPE) ? myQueries.listFragmentTypeIds : myQueries.listFragmentRegularIds;
      String[] items = performQuery(tran, listIdsQuery);
      work(() -> {
        processNames(items, myModel.schemas(), true);
      });
    }

    /**
     * Same rule as the database-wide detector, but limited to this schema and run inside this
     * transaction.
     */
    private void determineAndRemoveDroppedStuff(@NotNull DBTransaction tran) {
      reportRetrieving("detect dropped objects");
      SqlQuery<long[]> query = myFast ? myQueries.retrieveAllObjectIdentifiersFast : myQueries.retrieveAllObjectIdentifiersSlow;
      long[] idsArray = performQuery(tran, query);
      TLongHashSet identifiers = new TLongHashSet(idsArray);
      schema.traversBreadthFirst(DbmObject.class, (DbmObject deep) -> {
        long id = deep.getObjectId();
        if (id != 0 && !identifiers.contains(id) && !(deep instanceof DbmNamespace)) {
          deep.drop();
          return false;
        }
        return true;
      });
    }

    @Override
    protected void work(@NotNull Runnable runnable) {
      // Checks for cancellation before each unit of work, so a cancelled pass stops between units
      // and not inside one.
      myProgressIndicator.checkCanceled();
      super.work(runnable);
    }


    @Override
    protected void clearSchema() {
      // Children are collected first and then dropped in reverse order of traversal, so the
      // traversal never runs over a family being changed. The timestamps and introspection point
      // are then reset to null and 0.
      List<DbmObject> children = new ArrayList<DbmObject>();
      schema.traverseChildren(DbmObject.class, children::add);
      for (int i = children.size() - 1; i >= 0; --i) {
        children.get(i).drop();
      }
      schema.setCreatedAndModifiedTimestamps(null, null);
      schema.setIntrospectionActualPoint(0L, null);
    }

    /**
     * Searches tables, then views, then materialized views by object id; returns null if no family
     * holds the id.
     */
    @Nullable
    private DbmLikeTable getTableOrViewById(long id) {
      DbmLikeTable table = schema.getTables().getByObjectId(id);
      if (table == null) {
        table = schema.getViews().getByObjectId(id);
      }
      if (table == null) {
        table = schema.getMatViews().getByObjectId(id);
      }
      return table;
    }

    private void retrieveSchemaInfo(@NotNull DBTransaction tran) {
      // The public schema has its own info query. The user_id read here becomes the schema's id
      // and the SCHEMA_ID parameter for later queries.
      OraIntroQueries.OneSchemaInfo info = performQuery(tran, schema.isPublic() ? myQueries.retrievePublicSchemaInfo : myQueries.retrieveSchemaInfo);
      schema.setObjectId(info.user_id);
      schema.setCreatedAndModifiedTimestamps(info.created_timestamp, info.modified_timestamp);
      setQueryParameter("SCHEMA_ID", info.user_id);
    }

    private void retrieveSequences(@NotNull DBTransaction tran) {
      // Skipped when the names step found no sequences here. Each row is then matched by name, so
      // a sequence missing from the names step is created.
      if (schema.getSequences().isEmpty()) return;
      reportRetrieving("Sequences");
      List<OraIntroQueries.OneSequence> seqs = performQuery(tran, myQueries.retrieveSequences);
      if (seqs.isEmpty()) return;

      for (OraIntroQueries.OneSequence seq : seqs) {
        OraSequence sequence = schema.getSequences().getOrCreate(seq.sequence_name);
        // The min, max and next values pass through adjustBigIntegerForSequence, so one specific
        // bound can be stored as null.
        sequence.setMinValue(adjustBigIntegerForSequence(seq.min_value));
        sequence.setMaxValue(adjustBigIntegerForSequence(seq.max_value));
        sequence.setIncrementBy(Long.valueOf(seq.increment_by));
        sequence.setOrdered(seq.order_flag);
        sequence.setCycled(seq.cycle_flag);
        sequence.setCacheSize(seq.cache_size);
        sequence.setNextValue(adjustBigIntegerForSequence(seq.last_number));
        sequence.setObjectId(seq.object_id);
        sequence.setCreatedAndModifiedTimestamps(seq.created_timestamp, seq.modified_timestamp);
      }
      // Reordered once, after all rows are applied.
      schema.getSequences().reorder();
    }

    /**
     * Drops any fractional part by converting to BigInteger. Null input stays null, and exactly
     * the 28-digit value compared below maps to null; every other value is kept.
     */
    @Nullable
    private BigInteger adjustBigIntegerForSequence(@Nullable BigDecimal bigDecimalValue) {
      if (bigDecimalValue == null) return null;
      BigInteger bi = bigDecimalValue.toBigInteger();
      return bi.toString().equals("9999999999999999999999999999") ? null : bi;
    }

    private void retrieveObjectTypes(@NotNull DBTransaction tran) {
      if (schema.getObjectTypes().isEmpty()) return;
      reportRetrieving("Object Types");
      List<OraIntroQueries.OneObjectType> ots = performQuery(tran, myQueries.retrieveObjectTypes);
      if (ots.isEmpty()) return;

      for (OraIntroQueries.OneObjectType ot : ots) {
        OraObjectType superObjectType = null;
        // The supertype is resolved in its own schema, creating that schema and type if absent, so
        // a type can refer to a supertype in a schema not yet read.
        if (ot.supertype_schema_name != null && ot.supertype_name != null) {
          OraSchema superSchema = myModel.schemas().getOrCreate(ot.supertype_schema_name);
          superObjectType = superSchema.myObjectTypes.getOrCreate(ot.supertype_name);
        }
        OraObjectType oType = schema.myObjectTypes.renew(ot.object_id, ot.type_name);
        oType.superObject.setObject(superObjectType);
        oType.setCreatedAndModifiedTimestamps(ot.created_timestamp, ot.modified_timestamp);
        oType.setIncomplete(ot.is_incomplete);
        oType.setFinal(ot.is_final);
        oType.setInstantiable(ot.is_instantiable);
        // A body id of 0 clears any existing bodies; a nonzero id creates or updates the single
        // body, named after the type.
        if (ot.body_object_id != 0) {
          OraBody body = oType.getOrCreateBody();
          body.setObjectId(ot.body_object_id);
          body.setName(ot.type_name);
          body.setCreatedAndModifiedTimestamps(ot.body_created_timestamp, ot.body_modified_timestamp);
        }
        else {
          oType.getBodies().clear();
        }
        // Registering the type as a module lets retrieveInnerRoutines read its member routines.
        myAffectedDepObjects.add(oType);
        myAffectedModules.add(oType);
      }
      schema.myObjectTypes.reorder();
      affectsModulesOrBodies = true;
    }

    private void retrieveCollectionTypes(@NotNull DBTransaction tran) {
      if (schema.getCollectionTypes().isEmpty()) return;
      reportRetrieving("Collection Types");
      List<OraIntroQueries.OneCollectionType> cts = performQuery(tran, myQueries.retrieveCollectionTypes);
      if (cts.isEmpty()) return;

      for (OraIntroQueries.OneCollectionType ct : cts) {
        OraCollectionType cType = schema.myCollectionTypes.renew(ct.object_id, ct.type_name);
        // Collection kind 'A' sets the array flag; any other code clears it.
        cType.setArray(ct.collection_kind == 'A');
        cType.setUpperBound(ct.upper_bound);
        // The element type is built the same way as a column type, from its schema, name, size,
        // scale and units.
        DataType type = makeDataType(ct.data_type_schema_name, ct.data_type, ct.data_size, ct.data_scale, ct.data_size_units);
        cType.setElementType(type);
        cType.setCreatedAndModifiedTimestamps(ct.created_timestamp, ct.modified_timestamp);
      }
      schema.myCollectionTypes.reorder();
    }

    private void retrieveObjectTypeAttributes(@NotNull DBTransaction tran) {
      if (schema.getObjectTypes().isEmpty()) return;
      reportRetrieving("Object Type Attributes");
      List<OraIntroQueries.OneObjectTypeAttribute> attrs = performQuery(tran, myQueries.retrieveObjectTypeAttributes);

      for (OraIntroQueries.OneObjectTypeAttribute ota : attrs) {
        // Attributes are matched by type name and attribute name, creating either one if absent;
        // no attribute is removed here.
        OraObjectType ot = schema.myObjectTypes.getOrCreate(ota.type_name);
        OraModuleAttribute attr = ot.getAttributes().getOrCreate(ota.attr_name);
        DataType type = makeDataType(ota.data_type_schema, ota.data_type, ota.data_size, ota.data_scale, ota.data_size_units);
        attr.setType(type);
      }
    }

    private void retrieveTables(@NotNull DBTransaction tran) {
      if (schema.getTables().isEmpty()) return;
      reportRetrieving("Tables");
      List<OraIntroQueries.OneTable> tabs = performQuery(tran, myQueries.retrieveTables);
      if (tabs.isEmpty()) return;

      for (OraIntroQueries.OneTable tab : tabs) {
        // Tables are renewed by id and name, so an existing table with this id is reused.
        OraTable table = schema.getTables().renew(tab.object_id, tab.table_name);
        table.setComment(tab.comments);
        table.setOrganization(TableOrganization.byCode(tab.organization_kind));
        table.setCreatedAndModifiedTimestamps(tab.created_timestamp, tab.modified_timestamp);
        // A table with no row type keeps its old value in a full pass; only incremental mode
        // clears it.
        if (tab.row_type_name != null) table.setRowObjectType(tab.row_type_schema_name, tab.row_type_name);
        else if (myMode.increment) table.setRowObjectType(null);
        // Checks, foreign keys and keys are emptied so the constraint steps rebuild them from
        // scratch; columns and indices are synchronized separately.
        table.getChecks().clear();
        table.getForeignKeys().clear();
        table.getKeys().clear();
        myAffectedDepObjects.add(table);
      }
      schema.getTables().reorder();
      affectsTables = true;
    }

    private void retrieveViews(@NotNull DBTransaction tran) {
      if (schema.getViews().isEmpty()) return;
      reportRetrieving("Views");
      List<OraIntroQueries.OneView> vs = performQuery(tran, myQueries.retrieveViews);
      if (vs.isEmpty()) return;

      for (OraIntroQueries.OneView v : vs) {
        // Views are matched by name and then given the id, unlike tables, which are renewed by id.
        OraView view = schema.getViews().getOrCreate(v.view_name);
        view.setComment(v.comments);
        view.setModifiable(v.modifiable);
        view.setObjectId(v.object_id);
        view.setInvalid(v.is_invalid);
        view.setCreatedAndModifiedTimestamps(v.created_timestamp, v.modified_timestamp);
        view.getChecks().clear();
        view.getForeignKeys().clear();
        view.getKeys().clear();
        myAffectedDepObjects.add(view);
      }
      affectsViews = true;
    }

    /**
     * Consecutive rows with the same table id share one lookup. On a table's first row its columns
     * are marked sync-pending, and each column seen clears its mark. In incremental or fragment
     * mode, columns still pending afterwards are dropped; a full pass keeps them. Rows whose table
     * id matches no table, view or materialized view are skipped.
     */
    private void retrieveColumns(@NotNull DBTransaction tran) {
      haveDefaults = false;
      if (!affectsTables && !affectsViews) return;
      reportRetrieving("Table and View Columns");

      Set<DbmLikeTable> affectedTables = new HashSet<DbmLikeTable>(schema.getTables().size() + schema.getViews().size());

      DbmLikeTable table = null;
      // Long.MIN_VALUE means no table has been looked up yet, so the first row always triggers a
      // lookup.
      long table_id = Long.MIN_VALUE;
      List<OraIntroQueries.OneColumn> cols = performQuery(tran, myQueries.retrieveColumns);
      for (OraIntroQueries.OneColumn col : cols) {
        if (col.table_id != table_id) {
          table = getTableOrViewById(col.table_id);
          if (table == null) continue;
          table_id = col.table_id;
          table.getColumns().markChildrenAsSyncPending();
          affectedTables.add(table);
        }

        assert table != null;
        Family<? extends DbmColumn> tableColumns = table.getColumns();
        DbmColumn column = tableColumns.getOrCreate(col.column_name);
        column.resetSyncPending();
        column.setPosition(col.column_position);
        DataType type = makeDataType(col.data_type_schema_name, col.data_type, col.data_size, col.data_scale, col.data_size_units);
        column.setDataType(type);
        column.setMandatory(col.mandatory);
        // A column without a default is cleared at once. A column with one keeps its old text
        // until retrieveColumnDefaults supplies the new value.
        if (col.has_default_expression) haveDefaults = true;
        else column.setDefaultExpression(null);
      }

      // Only incremental and fragment runs remove vanished columns.
      if (myMode.increment || myMode.fragment) {
        for (DbmLikeTable affectedTable : affectedTables) {
          List<? extends DbmColumn> columns = affectedTable.getColumns().asList();
          for (int i = columns.size() - 1; i >= 0; --i) {
            DbmColumn column = columns.get(i);
            if (column.isSyncPending()) column.drop();
          }
        }
      }

      // Every table that had column rows gets its details reordered later.
      myTablesToReorderDetails.addAll(affectedTables);
    }

    private void retrieveColumnDefaults(@NotNull DBTransaction tran) {
      if (!haveDefaults) return;
      reportRetrieving("Table and View Column Defaults");
      List<OraIntroQueries.OneColumnDefault> rows = performQuery(tran, myQueries.retrieveColumnDefaults);
      for (OraIntroQueries.OneColumnDefault col : rows) {
        // Defaults are matched by table and column name; rows for unknown tables or columns are
        // ignored.
        DbmLikeTable table = schema.getTableOrView(col.table_name);
        if (table == null) continue;
        DbmColumn column = table.getColumns().get(col.column_name);
        if (column == null) continue;
        column.setDefaultExpression(col.default_expression);
      }
    }

    private void retrieveColumnComments(@NotNull DBTransaction tran) {
      if (!affectsTables && !affectsViews) return;
      reportRetrieving("Table and View Column Comments");
      List<OraIntroQueries.OneColumnComment> rows = performQuery(tran, myQueries.retrieveColumnComments);
      for (OraIntroQueries.OneColumnComment col : rows) {
        // Comments are matched by name like defaults, and run whenever tables or views were
        // affected.
        DbmLikeTable table = schema.getTableOrView(col.table_name);
        if (table == null) continue;
        DbmColumn column = table.getColumns().get(col.column_name);
        if (column == null) continue;
        column.setComment(col.comments);
      }
    }

    private void retrieveIndices(@NotNull DBTransaction tran) {
      if (!affectsTables) return;
      reportRetrieving("Indices");
      List<OraIntroQueries.OneIndex> indices = performQuery(tran, myQueries.retrieveIndices);
      if (indices.isEmpty()) return;

      for (OraIntroQueries.OneIndex ind : indices) {
        // Tables are found by name and created if absent. Index rows for views are therefore
        // placed under a table family.
        OraTable table = schema.getTables().getOrCreate(ind.table_name);
        DbmIndex index = table.getIndices().getOrCreate(ind.index_name);
        // The name-surrogate flag is true when the index name matches the surrogate-name pattern.
        index.setNameSurrogate(OraIntrospectionUtils.matches(ind.index_name, OraIntrospectionUtils.surrogateNamePattern));
        index.setUnique(ind.uniqueness);
        index.setClustering(ind.clustering);
        index.setTablespaceName(ind.tablespace_name);
        index.setObjectId(ind.object_id);
        index.setCreatedAndModifiedTimestamps(ind.created_timestamp, ind.modified_timestamp);
        // In fragment mode the index's columns are cleared here. Otherwise retrieveIndicesColumns
        // clears them when it meets column position 1.
        if (myMode.fragment) index.myColumns.clearState();
        myTablesToReorderDetails.add(table);
      }
    }

    private void retrieveIndicesColumns(@NotNull DBTransaction tran) {
      if (!affectsTables) return;
      List<OraIntroQueries.OneIndexColumn> ics = performQuery(tran, myQueries.retrieveIndicesColumns);
      for (OraIntroQueries.OneIndexColumn ic : ics) {
        OraTable table = schema.getTables().getOrCreate(ic.table_name);
        DbmIndex index = table.getIndices().getOrCreate(ic.index_name);

        // Position 1 starts a fresh column list, so each index's rows must arrive in position
        // order. For example, positions 1, 2, 3 give three columns, and a later 1 restarts the
        // list.
        if (ic.column_position == 1) index.clearColumnsList();
        // Expression columns use the expression text, with the quotes removed when it is just one
        // quoted name; for example, "ID" becomes ID. A row whose column_name is null adds nothing,
        // even if it has an expression.
        String columnName = ic.column_expression == null ? ic.column_name : unquoteNameIfPossible(ic.column_expression);
        if (ic.column_name != null) {
          DasIndex.Sorting sorting = ic.descendant ? DasIndex.Sorting.DESCENDING : DasIndex.Sorting.ASCENDING;
          index.addColumn(columnName, sorting);
        }

        myTablesToReorderDetails.add(table);
      }
    }

    private void retrieveKeys(@NotNull DBTransaction tran) {
      if (!affectsTables) return;
      reportRetrieving("Keys");
      List<OraIntroQueries.OneKey> keys = performQuery(tran, myQueries.retrieveKeys);

      for (OraIntroQueries.OneKey k : keys) {
        // Rows without a table or constraint name are ignored.
        if (k.table_name == null || k.constraint_name == null) continue;
        OraTable table = schema.getTables().getOrCreate(k.table_name);
        DbmKey key = table.getKeys().getOrCreate(k.constraint_name);
        // The column list is cleared here, and retrieveConstraintColumns refills it.
        key.myColumns.clearState();
        key.setNameSurrogate(k.is_surrogate_name);
        key.setPrimary(k.is_pk);
        key.setDeferrable(k.is_deferrable);
        key.setInitiallyDeferred(k.is_initially_deferred);
        key.setModifiedTimestamp(k.modified_timestamp);
        // The underlying index is looked up by name and created if absent; a null index name
        // clears the link.
        DbmIndex index = k.index_name == null ? null : table.getIndices().getOrCreate(k.index_name);
        key.setUnderlyingIndex(index);
      }
    }

    private void retrieveForeignKeys(@NotNull DBTransaction tran) {
      if (!affectsTables) return;
      reportRetrieving("Foreign Keys");
      List<OraIntroQueries.OneForeignKey> fks = performQuery(tran, myQueries.retrieveForeignKeys);
      for (OraIntroQueries.OneForeignKey fk : fks) {
        OraTable table = schema.getTables().getOrCreate(fk.table_name);
        DbmForeignKey fkey = table.getForeignKeys().getOrCreate(fk.constraint_name);
        fkey.myColumns.clearState();
        // The referenced key is stored as a schema name plus a key name, not resolved to an object
        // here.
        fkey.refKey.set(fk.ref_schema_name, fk.ref_key_name);
        fkey.setNameSurrogate(fk.is_surrogate_name);
        fkey.setDeferrable(fk.is_deferrable);
        fkey.setInitiallyDeferred(fk.is_initially_deferred);
        // Only two rules are produced: delete when the row's flag is set, restrict otherwise.
        fkey.setCascadeDeleteRule(fk.cascade_delete ? CascadeRule.delete : CascadeRule.restrict);
        fkey.setModifiedTimestamp(fk.modified_timestamp);
      }
    }

    private void retrieveChecks(@NotNull DBTransaction tran) {
      if (!affectsTables) return;
      reportRetrieving("Check Constraints");
      List<OraIntroQueries.OneCheck> cks = performQuery(tran, myQueries.retrieveChecks);

      for (OraIntroQueries.OneCheck ck : cks) {
        // Skips checks with no predicate, and system-named checks whose whole predicate matches
        // the quoted-name IS NOT NULL pattern, such as "ID" IS NOT NULL. Because && binds tighter
        // than ||, a user-named check with that predicate is kept.
        if (ck.predicate == null ||
          ck.is_surrogate_name && AUTO_NOT_NULL_CHECK_PATTERN.matcher(ck.predicate).matches()
          ) {
          continue;
        }
        OraTable table = schema.getTables().getOrCreate(ck.table_name);
        DbmCheck check = table.getChecks().getOrCreate(ck.constraint_name);
        check.myColumns.clearState();
        check.setNameSurrogate(ck.is_surrogate_name);
        check.setPredicate(ck.predicate);
        check.setModifiedTimestamp(ck.modified_timestamp);
        myAffectedDepObjects.add(check.getTable_2());
      }
    }

    /**
     * Appends columns, in row order, to constraints found by table and constraint name; the key,
     * foreign-key and check steps cleared the lists beforehand. Rows with an unknown table, an
     * unknown constraint or a null column are ignored.
     */
    private void retrieveConstraintColumns(@NotNull DBTransaction tran) {
      if (!affectsTables) return;
      List<OraIntroQueries.OneConstraintColumn> ccs = performQuery(tran, myQueries.retrieveConstraintColumns);
      if (ccs.isEmpty()) return;
      for (OraIntroQueries.OneConstraintColumn cc : ccs) {
        DbmLikeTable table = schema.getTableOrView(cc.table_name);
        if (table == null) continue;
        DbmConstraint constraint = table.getConstraint(cc.constraint_name);
        if (constraint == null) continue;
        if (cc.column_name != null) constraint.myColumns.add(cc.column_name);
        myTablesToReorderDetails.add(table);
      }
    }

    /**
     * Reorders each of the five detail families once for every table collected during this run.
     */
    private void reorderTableDetails() {
      for (DbmLikeTable table : myTablesToReorderDetails) {
        table.getColumns().reorder();
        table.getIndices().reorder();
        table.getKeys().reorder();
        table.getForeignKeys().reorder();
        table.getChecks().reorder();
      }
    }

    /**
     * Triggers are renewed by trigger id under their table or view; rows for other objects are
     * skipped. A second query for update columns runs only when at least one trigger reports them.
     */
    private void retrieveTriggers(@NotNull DBTransaction tran) {
      if (!affectsTables && !affectsViews) return;
      reportRetrieving("Triggers");
      List<OraIntroQueries.OneTrigger> trigs = performQuery(tran, myQueries.retrieveTriggers);
      if (trigs.isEmpty()) return;

      Set<DbmLikeTable> tables = new HashSet<DbmLikeTable>(trigs.size());
      boolean also_retrieve_update_columns = false;
      for (OraIntroQueries.OneTrigger trig : trigs) {
        DbmLikeTable table = schema.getTableOrView(trig.table_name);
        if (table == null) continue;
        DbmTrigger trigger = table.getTriggers().renew(trig.trigger_id, trig.trigger_name);
        // The column list is cleared so the update-column rows below rebuild it.
        trigger.trigColumns.clearState();
        trigger.trigEvents.set(trig.events);
        trigger.setTrigTurn(trigTurnOf(trig.turn));
        // The flag is ORed across all rows, so one trigger with update columns is enough to run
        // the extra query.
        also_retrieve_update_columns |= trig.has_on_update_columns;
        trigger.setCreatedAndModifiedTimestamps(trig.created_timestamp, trig.modified_timestamp);
        tables.add(table);
      }

      if (also_retrieve_update_columns) {
        List<String[]> cols = performQuery(tran, myQueries.retrieveTriggerUpdateColumns);
        for (String[] col : cols) {
          String tableName = col[0];
          String triggerName = col[1];
          String columnName = col[2];
          // Rows missing any of the three names are ignored, as are rows whose table or trigger is
          // not found.
          if (tableName == null || triggerName == null || columnName == null) continue;
          DbmLikeTable table = schema.getTableOrView(tableName);
          if (table == null) continue;
          DbmTrigger trigger = table.getTriggers().get(triggerName);
          if (trigger == null) continue;
          trigger.trigColumns.add(columnName);
        }
      }

      for (DbmLikeTable table : tables) {
        table.getTriggers().reorder();
      }
      myAffectedDepObjects.addAll(tables);
      affectsTriggers = true;
    }

    /**
     * Maps the timing code from the query. Negative codes are before-timings and positive ones
     * after-timings; magnitude 2 is statement level, 1 is row level, and 0 is instead-of. Any
     * other value yields null.
     */
    @Nullable
    private TrigTurn trigTurnOf(short turn) {
      switch (turn) {
        case -2:
          return TrigTurn.BEFORE_STMT;
        case -1:
          return TrigTurn.BEFORE_ROW;
        case 0:
          return TrigTurn.INSTEAD_OF;
        case 1:
          return TrigTurn.AFTER_ROW;
        case 2:
          return TrigTurn.AFTER_STMT;
        default:
          return null;
      }
    }

    private void retrievePackages(@NotNull DBTransaction tran) {
      if (schema.getPackages().isEmpty()) return;

      reportRetrieving("Packages");
      List<OraIntroQueries.OnePackage> packs = performQuery(tran, myQueries.retrievePackages);
      if (packs.isEmpty()) return;

      for (OraIntroQueries.OnePackage p : packs) {
        // Specification rows renew the package by id and register it as a module whose inner
        // routines will be read.
        if (!p.is_body) {
          OraPackage pack = schema.getPackages().renew(p.object_id, p.package_name);
          pack.setObjectId(p.object_id);
          pack.setInvalid(p.is_invalid);
          pack.setCreatedAndModifiedTimestamps(p.created_timestamp, p.modified_timestamp);
          myAffectedModules.add(pack);
          myAffectedDepObjects.add(pack);
        }
        else {
          OraBody body;
          // A body row first looks for an existing body with this id anywhere in the model and
          // updates it in place. Otherwise it takes the package by name, creating it if absent,
          // and creates or reuses its body.
          DbmObject objectWithThisId = myModel.getObjectById(p.object_id);
          if (objectWithThisId != null && objectWithThisId instanceof OraBody) {
            body = (OraBody)objectWithThisId;
            body.setName(p.package_name);
          }
          else {
            OraPackage pack = schema.getPackages().getOrCreate(p.package_name);
            body = pack.getOrCreateBody();
            body.setObjectId(p.object_id);
            body.setName(p.package_name);
          }
          body.setInvalid(p.is_invalid);
          body.setCreatedAndModifiedTimestamps(p.created_timestamp, p.modified_timestamp);
          myAffectedDepObjects.add(body);
        }
      }

      // The packages are reordered, and affectsModulesOrBodies turns on retrieveSources for them.
      schema.getPackages().reorder();
      affectsModulesOrBodies = true;
    }

    private void retrieveInnerRoutines(@NotNull DBTransaction tran) {
      if (myAffectedModules.isEmpty()) return;
      reportRetrieving("Inner procedures and functions");
      for (OraModule module : myAffectedModules) {
        // Routines of every affected module are marked pending. Those not returned by the query
        // are removed after the loop.
        module.getRoutines().markChildrenAsSyncPending();
      }
      List<OraIntroQueries.OneInnerRoutine> routines = performQuery(tran, myQueries.retrieveInnerRoutines);
      for (OraIntroQueries.OneInnerRoutine r : routines) {
        OraModule module = null;
        // Kind 'T' searches object types and 'P' searches packages. 'Z' tries object types first
        // and then packages. Other kinds, or names not found, are skipped.
        if (r.module_kind == 'T' || r.module_kind == 'Z')
          module = schema.getObjectTypes().get(r.module_name);
        if (module == null && (r.module_kind == 'P' || r.module_kind == 'Z'))
          module = schema.getPackages().get(r.module_name);
        if (module == null) continue;
        DbmInnerRoutine routine = module.getRoutines().getOrCreate(r.routine_name);
        // A routine whose kind is NONE becomes PROCEDURE; a kind already set is kept.
        if (routine.getRoutineKind() == DasRoutine.Kind.NONE) routine.setRoutineKind(DasRoutine.Kind.PROCEDURE);
        routine.setDeterministic(r.is_deterministic);
      }
      // Only servers with a major version below 11 have their inner routines reordered after
      // synchronization.
      boolean toReorder = myServerVersion.get(0) < 11;
      for (OraModule module : myAffectedModules) {
        Family<? extends DbmInnerRoutine> moduleRoutines = module.getRoutines();
        moduleRoutines.removeSyncPendingChildren();
        if (toReorder) moduleRoutines.reorder();
      }
    }

    private void retrieveInnerRoutinesArguments(@NotNull DBTransaction tran) {
      if (myAffectedModules.isEmpty()) return;
      reportRetrieving("Inner procedures and functions (arguments and result types)");
      List<OraIntroQueries.OneInnerRoutineArgument> args = performQuery(tran, myQueries.retrieveInnerRoutineArguments);
      for (OraIntroQueries.OneInnerRoutineArgument a : args) {
        if (a.package_name == null || a.routine_name == null) continue;
        // The owning module is found by name through findModule; rows without a package or routine
        // name, or with an unknown module or routine, are ignored.
        OraModule m = schema.findModule(a.package_name);
        if (m == null) continue;
        DbmInnerRoutine routine = m.getRoutines().get(a.routine_name);
        if (routine == null) continue;
        makeArgument(routine, a.arg_name, a.arg_direction, a.data_type_schema_name, a.data_type);
      }
    }

    private void retrieveSingleRoutines(@NotNull DBTransaction tran) {
      if (schema.getRoutines().isEmpty()) return;
      reportRetrieving("Procedures and functions");
      List<OraIntroQueries.OneSingleRoutine> routines = performQuery(tran, myQueries.retrieveSingleRoutines);
      if (routines.isEmpty()) return;

      for (OraIntroQueries.OneSingleRoutine r : routines) {
        // Renewed by id and name. The kind comes from a single character through
        // DasRoutine.Kind.byChar.
        DbmSingleRoutine routine = schema.getRoutines().renew(r.object_id, r.name);
        routine.setRoutineKind(DasRoutine.Kind.byChar(r.kind));
        routine.setInvalid(r.is_invalid);
        routine.setDeterministic(r.is_deterministic);
        routine.setCreatedAndModifiedTimestamps(r.created_timestamp, r.modified_timestamp);
        myAffectedDepObjects.add(routine);
      }
      schema.getRoutines().reorder();
      affectsSingleRoutines = true;
    }

    private void retrieveSingleRoutinesArguments(@NotNull DBTransaction tran) {
      // Runs only when retrieveSingleRoutines actually applied rows in this run.
      if (!affectsSingleRoutines) return;
      reportRetrieving("Procedures and functions (arguments and result types)");
      List<OraIntroQueries.OneSingleRoutineArgument> args = performQuery(tran, myQueries.retrieveSingleRoutineArguments);
      for (OraIntroQueries.OneSingleRoutineArgument a : args) {
        if (a.routine_name == null) continue;
        DbmSingleRoutine routine = schema.getRoutines().get(a.routine_name);
        if (routine == null) continue;
        makeArgument(routine, a.arg_name, a.arg_direction, a.data_type_schema_name, a.data_type);
      }
    }

    private void retrieveViewSources(@NotNull DBTransaction tran) {
      if (!myWithSources) return;
      if (!affectsViews) return;
      reportRetrieving("View Sources");
      List<OraIntroQueries.OneViewSource> views = performQuery(tran, myQueries.retrieveViewSources);
      for (OraIntroQueries.OneViewSource v : views) {
        // Views are matched by name and created if absent. The text is stored only when sources
        // were requested and views were affected.
        DbmView view = schema.getViews().getOrCreate(v.view_name);
        view.setSourceText(v.text);
      }
    }

    private void retrieveTriggerSources(@NotNull DBTransaction tran) {
      if (!myWithSources) return;
      if (!affectsTables && !affectsViews) return;

      reportRetrieving("Trigger Sources");
      List<OraIntroQueries.OneTriggerSource> trigs = performQuery(tran, myQueries.retrieveTriggerSources);
      for (OraIntroQueries.OneTriggerSource trig : trigs) {
        DbmLikeTable table = schema.getTableOrView(trig.table_name);
        if (table == null) continue;
        // Only existing triggers receive source text; unknown tables or trigger names are ignored.
        DbmTrigger trigger = table.getTriggers().get(trig.trigger_name);
        if (trigger == null) continue;
        trigger.setSourceText(trig.trigger_body);
      }
    }

    /**
     * Source rows are lines ordered by object. Consecutive lines with the same type and name are
     * joined and applied when the pair changes, and once more at the end. The first flush has an
     * empty buffer, which applySources ignores. For example, two PACKAGE A lines followed by one
     * PACKAGE BODY A line yield two texts.
     */
    private void retrieveSources(@NotNull DBTransaction tran) {
      if (!myWithSources) return;
      if (!affectsModulesOrBodies && !affectsSingleRoutines && !affectsTriggers) return;
      reportRetrieving("Procedures and Functions Sources");
      List<OraIntroQueries.OneSrcLine> lines = performQuery(tran, myQueries.retrieveSources);

      String theType = "";
      String theName = "";
      StringBuilder buf = new StringBuilder();
      for (OraIntroQueries.OneSrcLine line : lines) {
        boolean theSame = theType.equals(line.type) && theName.equals(line.name);
        if (!theSame) {
          applySources(schema, theType, theName, buf.toString());
          theType = line.type;
          theName = line.name;
          buf.delete(0, buf.length());
        }
        // Lines are appended as they come, with no separator added.
        buf.append(line.text);
      }

      applySources(schema, theType, theName, buf.toString());
    }

    private void retrieveErrors(@NotNull DBTransaction tran) {
      reportRetrieving("Statuses and Errors");

      // One query lists the ids of invalid objects; myFast chooses the variant.
      SqlQuery<long[]> invalidObjectsQuery = myFast ? myQueries.listInvalidObjectsFast : myQueries.listInvalidObjectsSlow;
      long[] invalidObjectsAr = performQuery(tran, invalidObjectsQuery);
      TLongHashSet invalids = new TLongHashSet(invalidObjectsAr);
      // Sets the invalid flag on every source-aware object in these families, including table and
      // view triggers and module bodies, and clears the errors of valid objects.
      updateInvalidStatus(schema.getObjectTypes(), invalids);
      updateInvalidStatus(schema.getPackages(), invalids);
      updateInvalidStatus(schema.getRoutines(), invalids);
      updateInvalidStatus(schema.getTables(), invalids);
      updateInvalidStatus(schema.getViews(), invalids);
      updateInvalidStatus(schema.getSynonyms(), invalids);

      // Error rows are fetched only when at least one id is invalid.
      if (invalids.isEmpty()) return;
      List<OraIntroQueries.OneError> errs = performQuery(tran, myQueries.retrieveErrors);
      if (errs.isEmpty()) return;
      MultiMap<DbmSourceAware, SourceError> map = new MultiMap<DbmSourceAware, SourceError>();
      for (OraIntroQueries.OneError err : errs) {
        DbmSourceAware src = null;
        // Error rows are attached according to their type code. 'G' searches triggers across
        // tables, views and materialized views. 'P' and 'T' target the package or object type, or
        // its first body for body errors. 'R' targets single routines and 'V' views. Other codes,
        // and rows with no target found, are skipped.
        switch (err.type_code) {
          case 'G':
            src = findTrigger(schema, err.name);
            break;
          case 'P': {
            OraModule p = schema.getPackages().get(err.name);
            // For a body error, the module's first body is used; if the module has no body, src
            // stays null and the row is skipped.
            if (p != null)
              src = err.is_body ? (DbmSourceAware)p.getBodies().firstIfExists() : p;
          }
          break;
          case 'R':
            src = schema.getRoutines().get(err.name);
            break;
          case 'T': {
            OraModule m = schema.getObjectTypes().get(err.name);
            if (m != null)
              src = err.is_body ? (DbmSourceAware)m.getBodies().firstIfExists() : m;
          }
          break;
          case 'V':
            src = schema.getViews().get(err.name);
            break;
        }
        if (src == null) continue;
        SourceError error = SourceError.of(err.line, err.position, err.message);
        map.putValue(src, error);
      }
      // Errors are grouped per object first, so each object receives all its errors at once, as
      // one immutable list.
      for (Map.Entry<DbmSourceAware, Collection<SourceError>> entry : map.entrySet()) {
        entry.getKey().setErrors(ImmutableList.copyOf(entry.getValue()));
      }
    }

    /**
     * Recurses into table and view triggers and into module bodies, so nested source-aware objects
     * get the same invalid and error treatment.
     */
    private void updateInvalidStatus(@NotNull Family<? extends DbmObject> family, @NotNull TLongHashSet invalids) {
      for (DbmObject object : family) {
        if (object instanceof DbmSourceAware) {
          DbmSourceAware saO = (DbmSourceAware)object;
          boolean invalid = invalids.contains(object.getObjectId());
          saO.setInvalid(invalid);
          if (!invalid) saO.setErrors(DbmSourceAware.NO_ERRORS);
        }
        if (object instanceof DbmLikeTable) {
          updateInvalidStatus(((DbmLikeTable)object).getTriggers(), invalids);
        }
        if (object instanceof OraModule) {
          updateInvalidStatus(((OraModule)object).getBodies(), invalids);
        }
      }
    }

    private void reportRetrieving(@NotNull String what) {
      // The status names the schema and whether the mode is incremental or complete, with the
      // current step as detail.
      String modeStr = myMode.increment ? "incrementally" : "completely";
      updateStatus(String.format("Introspecting schema %s (%s)", schema.getName(), modeStr), what);
    }

    /**
     * Direction codes that DasArgument.Direction cannot map default to IN. A RETURN direction
     * fills the routine's single return argument and may keep a null name. Any other direction
     * needs a name and is skipped without one. The type is built with precision -1, scale 0 and no
     * units.
     */
    private void makeArgument(
      @NotNull DbmRoutine routine,
      String argName,
      char argDirection,
      String dataTypeSchemaName,
      String dataTypeSpec)
    {
      DasArgument.Direction dir = DasArgument.Direction.of(argDirection);
      if (dir == null && argName != null) dir = DasArgument.Direction.IN;
      if (dir == null) dir = DasArgument.Direction.IN;

      DbmArgument argument;
      if (dir == DasArgument.Direction.RETURN) {
        argument = routine.getOrCreateReturnArgument();
        argument.setName(argName);
      }
      else if (argName == null) return;
      else {
        argument = routine.getArguments().getOrCreate(argName);
        argument.setDirection(dir);
      }

      DataType type = makeDataType(dataTypeSchemaName, dataTypeSpec, -1, 0, null);
      argument.setDataType(type);
    }

    /**
     * A null type name gives UNKNOWN, and a name containing a parenthesis is parsed whole by
     * DataTypeFactory. Otherwise a type with a schema name is treated as custom and built without
     * size. Built-in types use the given precision, scale and units.
     */
    private DataType makeDataType(@Nullable String typeSchemaName,
                                  @Nullable String typeName,
                                  int precision,
                                  int scale,
                                  @Nullable String units)
    {
      DataType type;
      if (typeName == null) type = DataType.UNKNOWN;
      else if (typeName.contains("(")) {
        type = DataTypeFactory.of(typeName);
      }
      else {
        // Explicit length units are kept only for CHAR, VARCHAR and VARCHAR2 with unit code "C".
        boolean explicitUnits = (typeName.equalsIgnoreCase("varchar2") || typeName.equalsIgnoreCase("varchar") || typeName.equalsIgnoreCase("char")) && units != null &&
          units.equalsIgnoreCase("C");
        boolean customType = typeSchemaName != null;
        // The schema name is kept only when it differs from the schema being read. For example, a
        // type owned by HR loses its prefix while HR is introspected, but keeps HR while APP is
        // introspected.
        String explicitSchemaName = !customType ? null : schema.isName(typeSchemaName) ? null : typeSchemaName;
        type = customType ? DataTypeFactory.of(explicitSchemaName, typeName, -1, 0, null, null, false, true)
                          : DataTypeFactory.of(null, typeName, precision, scale, LengthUnit.of(units), null, explicitUnits, false);
      }
      return type;
    }
  }

  /**
   * Synonyms are attached to their owning schema by name and renewed by id; owners not in the
   * model are skipped. The origin path has three parts when a database link is present, two when
   * the target is in another schema, and otherwise only the object name. For example, link L,
   * schema S and object O give [L, S, O].
   */
  private static void processSynonyms(List<OraIntroQueries.OneSynonym> ss, OraModel model) {
    for (OraIntroQueries.OneSynonym s : ss) {
      OraSchema schema = model.schemas().get(s.synonym_schema_name);
      if (schema == null) continue;
      DbmSynonym synonym = schema.getSynonyms().renew(s.synonym_id, s.synonym_name);
      synonym.setCreatedAndModifiedTimestamps(s.created_timestamp, s.modified_timestamp);
      String[] originPath;
      if (s.origin_db_link != null) {
        originPath = new String[]{s.origin_db_link, s.origin_schema_name, s.origin_object_name};
      }
      else if (s.origin_schema_name != null && !s.origin_schema_name.equals(schema.getName())) {
        originPath = new String[]{s.origin_schema_name, s.origin_object_name};
      }
      else {
        originPath = new String[]{s.origin_object_name};
      }
      synonym.origin.set(originPath);
    }
  }

  /**
   * Each item is a fixed-width coded string: characters 0 to 1 hold the kind code, 2 to 11 the
   * schema id, 12 to 21 the object id, and the rest the name. For example, a 25-character item
   * carries a 3-character name. With renew true, objects are matched by id; otherwise they are
   * created by name and then given the id.
   */
  private static void processNames(@NotNull String[] items, @NotNull Family<OraSchema> modelSchemas, boolean renew) {
    for (int i = 0, n = items.length; i < n; ++i) {
      String item = items[i];
      try {
        // The minimum length of 23 leaves at least one name character after offset 22.
        assert item.length() >= 23 : "The item should be at least 23 characters length";
        String kindCode = item.substring(0, 2);
        String schemaIdStr = item.substring(2, 12);
        String objectIdStr = item.substring(12, 22);
        String objectName = item.substring(22);
        ObjectKind kind = OraObjectCodes.MAJOR_KINDS.get(kindCode);
        assert kind != null: "Unknown kind code: " + kindCode;
        // Ids are parsed as decimal ints. A NumberFormatException is logged with the raw item, and
        // only that item is skipped.
        int schemaId = Integer.parseInt(schemaIdStr);
        int objectId = Integer.parseInt(objectIdStr);
        OraSchema schema = modelSchemas.getByObjectId(schemaId);
        assert schema != null : "Schema should exist, id:" + schemaId;
        Family<? extends DbmMajor> family = schema.family(kind);
        if (renew) {
          family.renew(objectId, objectName);
        }
        else {
          DbmMajor majorObject = family.create(objectName);
          majorObject.setObjectId(objectId);
        }
      }
      catch (NumberFormatException e) {
        LOG.warn(String.format("Failed to handle item '%s': %s: %s", item, e.getClass().getSimpleName(), e.getMessage()));
      }
    }
  }



  /**
   * Removes the quotes only when the whole string is one double-quoted name with no inner quote,
   * allowing whitespace around it. For example, a spaced "Col" returns Col, while UPPER("X") is
   * returned unchanged.
   */
  @NotNull @Contract(pure = true)
  static String unquoteNameIfPossible(@NotNull String name) {
    Matcher m = SIMPLE_QUOTED_NAME_PATTERN.matcher(name);
    if (m.matches()) {
      String s = m.group(1);
      return s;
    } else {
      return name;
    }
  }

  /**
   * Group 1 captures everything between the outer quotes; whitespace outside them is allowed and
   * discarded.
   */
  private static final Pattern SIMPLE_QUOTED_NAME_PATTERN = Pattern.compile("^\\s*\"([^\"]*)\"\\s*$");

  /**
   * Used with matches(), so the whole predicate must be a quoted name followed by IS NOT NULL, in
   * upper case. An unquoted name fails.
   */
  private static final Pattern AUTO_NOT_NULL_CHECK_PATTERN = Pattern.compile("\".+\" IS NOT NULL");

  /**
   * Returns the first trigger with this name among tables, then views, then materialized views, or
   * null if none has it.
   */
  private static DbmTrigger findTrigger(OraSchema schema, String triggerName) {
    for (DbmLikeTable table : schema.getTables()) {
      DbmTrigger trigger = table.getTriggers().get(triggerName);
      if (trigger != null) return trigger;
    }
    for (DbmLikeTable view : schema.getViews()) {
      DbmTrigger trigger = view.getTriggers().get(triggerName);
      if (trigger != null) return trigger;
    }
    for (DbmLikeTable view : schema.getMatViews()) {
      DbmTrigger trigger = view.getTriggers().get(triggerName);
      if (trigger != null) return trigger;
    }
    return null;
  }

  /**
   * Maps a source type string to an object, creating the type, package, body or routine by name if
   * absent. Empty text and any other type string are ignored.
   */
  private static void applySources(@NotNull OraSchema schema,
                                   @NotNull String type,
                                   @NotNull String name,
                                   @NotNull String sourceText)
  {
    if (sourceText.length() == 0) return;
    DbmSourceAware sa;
    if (type.equals("TYPE")) sa = schema.getObjectTypes().getOrCreate(name);
    else if (type.equals("TYPE BODY")) sa = schema.getObjectTypes().getOrCreate(name).getOrCreateBody();
    else if (type.equals("PACKAGE")) sa = schema.getPackages().getOrCreate(name);
    else if (type.equals("PACKAGE BODY")) sa = schema.getPackages().getOrCreate(name).getOrCreateBody();
    else if (type.equals("FUNCTION") || type.equals("PROCEDURE")) sa = schema.getRoutines().getOrCreate(name);
    else sa = null;
    if (sa == null) return;
    sa.setSourceText(sourceText);
  }

}
