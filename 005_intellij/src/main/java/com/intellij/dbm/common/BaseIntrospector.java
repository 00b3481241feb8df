/*
 * Fills a DbmModel with database metadata through a DBFacade connection and serves as the base for
 * introspectors. init must run once first. It adopts the given model if the subclass accepts it,
 * or creates a new one, and records the server and driver versions. It then sets the flag that
 * each public introspect method checks before opening a transaction and handing off to an abstract
 * hook. Model edits are bracketed by startModifications/finishModifications. Inner retrievers copy
 * the shared case-insensitive query parameters, add their own, and act as the Evaluator that a
 * CommonPreprocessor uses to rewrite each SQL query before it runs.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.introspection.DBIntrospector;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.util.Case;
import com.intellij.openapi.progress.DumbProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.CommonPreprocessor;
import com.intellij.sql.Evaluator;
import com.intellij.util.ArrayUtil;

import gnu.trove.TIntHashSet;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.ConnectionInfo;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBTransaction;
import org.jetbrains.dekaf.core.InTransactionNoResult;
import org.jetbrains.dekaf.sql.SqlQuery;
import org.jetbrains.dekaf.util.Version;

public abstract class BaseIntrospector<S extends DbmSchema, M extends DbmModel<?, ?>> implements DBIntrospector {

  /**
   * Used as fromTimestamp, and so as the SINCE parameter, whenever a SchemaRetriever has no
   * incremental starting point.
   */
  protected static final Timestamp AGES_AGO = new Timestamp(139460400000L);


  @NotNull
  protected final DBFacade myFacade;
  /**
   * Read once at construction from a system property through stringToBoolean, so changing the
   * property later does not affect an existing instance.
   */
  protected final boolean myConsiderSystemSchemasReinstrospection;
  protected M myModel;
  @NotNull
  protected DBIntrospectionOptions myOptions;
  @NotNull
  protected ProgressIndicator myProgressIndicator = DumbProgressIndicator.INSTANCE;
  @NotNull
  protected final Map<String, Object> myQueryParameters = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
  @NotNull
  protected Version myServerVersion = Version.ZERO;
  protected Version myDriverVersion = Version.ZERO;
  /**
   * Set only at the very end of init; it blocks a second init and gates the public introspect
   * methods.
   */
  protected boolean myInitialized = false;

  protected BaseIntrospector(@NotNull DBFacade facade) {
    myFacade = facade;
    myOptions = DBIntrospectionOptions.DEFAULT_OPTIONS;
    // Accepts true, yes, 1 or + in any letter case, so "YES" turns it on while "on" or a missing
    // property leaves it off.
    myConsiderSystemSchemasReinstrospection = stringToBoolean(System.getProperty("dbe.always.reintrospect.system.schemas"));
  }


  @Override
  public void init(BasicModModel model) {
    checkNotInitialized();
    // instanceof is false for null, so a null model also leads to createNewModel.
    if (model instanceof DbmModel && modelCanBeAccepted((DbmModel) model)) {
      myModel = (M) model;
    }
    else {
      myModel = createNewModel();
    }
    ConnectionInfo connectionInfo = myFacade.getConnectionInfo();
    myServerVersion = connectionInfo.serverVersion;
    myDriverVersion = connectionInfo.driverVersion;
    // Runs after the versions are stored, so subclasses can branch on them, but before
    // myInitialized is set.
    initInternalState();
    myInitialized = true;
  }

  protected abstract boolean modelCanBeAccepted(@Nullable DbmModel model);

  protected void initInternalState() {
  }

  protected void checkNotInitialized() {
    if (myInitialized) throw new IllegalStateException(getClass().getSimpleName() + " already initialized");
  }

  /**
   * Returns true whenever the schema has a previous introspection timestamp; the schema's contents
   * are not checked here.
   */
  protected boolean isPossibleToIntrospectSchemaIncrementally(@NotNull S schema) {
    // if introspectionTimestamp is set, we can introspect incrementally
    Date lastIntrospectionTimestamp = schema.getIntrospectionTimestamp();
    return lastIntrospectionTimestamp != null;
  }

  @NotNull
  protected abstract M createNewModel();

  @Override
  @NotNull
  public M getModel() {
    M model = myModel;
    // The assert fires only with assertions enabled; otherwise this returns null before init.
    assert model != null : "The introspector is not initialized yet: model is not created";
    return model;
  }

  @Override
  public void setOptions(@NotNull DBIntrospectionOptions options) {
    myOptions = options;
  }

  @Override
  public void setProgressIndicator(@Nullable ProgressIndicator progressIndicator) {
    // A null indicator is replaced by the dumb one, so updateStatus never has to check for null.
    myProgressIndicator = progressIndicator != null ? progressIndicator : DumbProgressIndicator.INSTANCE;
  }

  @Override
  public void introspectAuto(BasicNamespace... namespaces) {
    if (!myInitialized) throw new IllegalStateException("Introspector is not initialized yet.");
    assert myModel != null;
    int count = namespaces.length;
    // Each namespace is checked and cast before any transaction opens. With assertions disabled, a
    // namespace that is not a DbmNamespace fails at the cast with ClassCastException. An empty
    // argument gives an empty array.
    DbmNamespace[] theNamespaces = new DbmNamespace[count];
    if (count > 0) {
      for (int i = 0; i < count; i++) {
        BasicNamespace ns = namespaces[i];
        assert ns.getModel() == myModel : "Namespaces must be from this model";
        assert ns instanceof DbmNamespace;
        theNamespaces[i] = (DbmNamespace) ns;
      }
    }
    // The whole automatic introspection runs inside one facade transaction.
    myFacade.inTransaction((tran) -> introspectAuto(tran, theNamespaces));
  }

  protected abstract void introspectAuto(@NotNull DBTransaction transaction, DbmNamespace[] schemas);

  @Override
  public void introspectNamespaces() {
    if (!myInitialized) throw new IllegalStateException("Introspector is not initialized yet.");
    assert myModel != null;
    myFacade.inTransaction((tran) -> introspectNamespaces(tran));
  }

  protected abstract void introspectNamespaces(@NotNull DBTransaction tran);

  @Override
  public void introspectSessionState() {
    if (!myInitialized) throw new IllegalStateException("Introspector is not initialized yet.");
    assert myModel != null;
    myFacade.inTransaction((tran) -> introspectSessionState(tran));
  }

  protected void introspectSessionState(@NotNull DBTransaction tran) {
  }


  @Override
  public void introspectFragment(@NotNull BasicNamespace namespace, boolean withSources, @NotNull ObjectKind objectKind, @NotNull String... objectNames) {
    // Override in derived classes
  }

  /*
   * Utility functions
   */

  protected void withModel(SimpleModelWorker<M> worker) {
    // The finally block calls finishModifications even when the worker throws, so start/finish
    // calls stay paired.
    myModel.startModifications();
    try {
      worker.working(myModel);
    } finally {
      myModel.finishModifications();
    }
  }

  protected void postIntrospectionProcess() {
    // The method reference resolves to the overload taking M, which runs inside one modification
    // block.
    withModel(this::postIntrospectionProcess);
  }

  protected void postIntrospectionProcess(M model) {
    // Resolve refs
    for (DbmSchema schema : model.getRoot().getAllSchemas()) {
      // Resolves references schema by schema across every schema under the model root.
      IntrospectionUtil.derefAll(schema);
    }
  }


  public interface SimpleModelWorker<M extends DbmModel> {
    void working(M model);
  }


  /**
   * Base for retrievers bound to one transaction and model. Their query parameters start as a
   * snapshot of the introspector's map and can then be changed locally.
   */
  protected abstract class AbstractRetriever implements Evaluator {

    @NotNull
    private final DBTransaction myTransaction;
    @NotNull
    private final M myModel;
    @NotNull
    protected final NavigableMap<String, Object> myQueryParameters;
    @NotNull
    protected final CommonPreprocessor myPreprocessor;

    public AbstractRetriever(@NotNull DBTransaction transaction, @NotNull M model) {
      myTransaction = transaction;
      myModel = model;
      myQueryParameters = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
      // Copied rather than shared, so setQueryParameter here never changes the introspector's map
      // or other retrievers.
      myQueryParameters.putAll(BaseIntrospector.this.myQueryParameters);
      // Passing this makes the preprocessor resolve names through evaluate, that is, through
      // myQueryParameters.
      myPreprocessor = new CommonPreprocessor(true, this);
    }

    protected abstract void process();

    protected void setQueryParameter(String name, Object value) {
      // A null value removes the key, so evaluate then returns null for that name, just as for a
      // name never set.
      if (value != null) {
        myQueryParameters.put(name, value);
      }
      else {
        myQueryParameters.remove(name);
      }
    }

    @Override
    @Nullable
    public Object evaluate(@NotNull String expression) {
      return myQueryParameters.get(expression);
    }

    protected <R> R performQuery(@NotNull SqlQuery<R> query) {
      // The query is rewritten first and the bindable parameters are read afterwards from the same
      // preprocessor, so the bound values match that rewrite.
      SqlQuery<R> preprocessedQuery = query.rewrite(myPreprocessor);
      return myTransaction.query(preprocessedQuery).withParams(myPreprocessor.getBindableParameters()).run();
    }

    protected void withModel(SimpleModelWorker<M> worker) {
      myModel.startModifications();
      try {
        worker.working(myModel);
      }
      finally {
        myModel.finishModifications();
      }
    }

    protected void reportRetrieving(@NotNull String what) {
      // Goes through updateStatus, which checks for cancellation first, so this throws if the user
      // has cancelled.
      updateStatus("Introspecting database", what);
    }

  }


  public abstract class DatabaseRetriever extends AbstractRetriever {

    protected DatabaseRetriever(@NotNull DBTransaction transaction, @NotNull M model) {
      super(transaction, model);
    }

  }


  /**
   * Provides basic infrastructure for schema introspectors
   *
   */
  public abstract class SchemaRetriever implements Evaluator {

    @Nullable
    protected final DBTransaction myTransaction;
    protected final S schema;

    protected IntrospectionMode myMode;
    @Deprecated
    protected boolean incremental;
    protected boolean myWithSources;
    @NotNull
    protected ObjectKind myFragmentKind;
    @NotNull
    protected String[] myFragmentNames;

    /**
     * The lower time bound given to queries as SINCE: the last introspection time in incremental
     * mode, otherwise AGES_AGO.
     */
    @NotNull
    protected final Timestamp fromTimestamp;

    protected Timestamp introspectionBeginTimestamp;

    /**
     * This is the complete set of query parameters.
     */
    protected final Map<String, Object> myQueryParameters;
    protected final CommonPreprocessor myPreprocessor;

    @Deprecated
    public SchemaRetriever(@NotNull S schema) {
      // With a null transaction, each work block opens its own transaction through the facade.
      this(null, schema);
    }

    public SchemaRetriever(@Nullable DBTransaction transaction, @NotNull S schema) {
      // Chooses INCREMENT only when the schema already has children and a previous timestamp. For
      // example, an empty schema with a timestamp is still introspected in FULL mode.
      this(transaction, schema, schema.hasChildren() && isPossibleToIntrospectSchemaIncrementally(schema) ? IntrospectionMode.INCREMENT : IntrospectionMode.FULL);
    }

    public SchemaRetriever(@Nullable DBTransaction transaction, @NotNull S schema, @NotNull IntrospectionMode mode) {
      myFragmentKind = ObjectKind.NONE;
      myFragmentNames = ArrayUtil.EMPTY_STRING_ARRAY;
      // These are created before the parameters below are set, because setQueryParameter writes
      // into this map.
      myQueryParameters = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
      myPreprocessor = new CommonPreprocessor(true, this);

      myTransaction = transaction;
      this.schema = schema;
      myMode = mode;
      incremental = mode.increment;
      myWithSources = false;

      Date lastIntrospectionTimestamp = schema.getIntrospectionTimestamp();
      // A timestamp is used only in incremental mode; a FULL or fragment retriever falls back to
      // AGES_AGO even if the schema has a timestamp.
      if (mode.increment && lastIntrospectionTimestamp != null) {
        fromTimestamp = new Timestamp(lastIntrospectionTimestamp.getTime());
      }
      else {
          fromTimestamp = AGES_AGO;
      }

      // Common query parameters go here
      myQueryParameters.putAll(BaseIntrospector.this.myQueryParameters);

      setQueryParameter("SCHEMA_NAME", schema.getNameOrNull());
      // An object id of 0 counts as absent and removes SCHEMA_ID, so queries see no id rather than
      // 0.
      setQueryParameter("SCHEMA_ID", schema.getObjectId() != 0 ? schema.getObjectId() : null);
      // Adds a flag named by the mode's code, set to true, so preprocessed queries can branch on
      // the current mode.
      setQueryParameter(myMode.code, true);
      setQueryParameter("SINCE", fromTimestamp);
    }

    protected void setQueryParameter(String name, Object value) {
      if (value != null) {
        myQueryParameters.put(name, value);
      }
      else {
        myQueryParameters.remove(name);
      }
    }

    @Override
    @Nullable
    public Object evaluate(@NotNull String expression) {
      return myQueryParameters.get(expression);
    }

    public void process() {
      processPreliminaryPhase();
      processMainPhase();
    }

    protected <R> R performQuery(@NotNull DBTransaction tran, @NotNull SqlQuery<R> query) {
      SqlQuery<R> preprocessedQuery = query.rewrite(myPreprocessor);
      return tran.query(preprocessedQuery).withParams(myPreprocessor.getBindableParameters()).run();
    }

    public void processPreliminaryPhase() {
      // Fragment mode skips this phase completely; processMainPhase still runs for fragments.
      if (schema.isDropped() || myMode.fragment) return;

      // Brief info first, then either the incremental analysis or a full clear and names retrieval
      work(new InTransactionNoResult() {
        @Override
        public void run(@NotNull DBTransaction tran) {
          analyzeBriefInfo(tran);
        }
      });

      if (myMode.increment) {
        work(this::analyzeCurrentContent);
      }
      else {
        // clearSchema runs as a Runnable with no transaction, then names are loaded. Each runs in
        // its own modification block, in that order.
        work(SchemaRetriever.this::clearSchema);
        work(this::retrieveMajorNames);
      }
    }

    public void processMainPhase() {
      // A dropped schema gets no main content, whatever the mode.
      if (schema.isDropped()) return;

      work(new InTransactionNoResult() {
        @Override
        public void run(@NotNull DBTransaction tran) {
          retrieveMainContent(tran);
        }
      });
    }

    protected void work(@NotNull Runnable runnable) {
      schema.model.startModifications();
      try {
        runnable.run();
      } finally {
        schema.model.finishModifications();
      }
    }

    protected void work(@NotNull InTransactionNoResult block) {
        schema.model.startModifications();
        try {
          // A transaction passed to the constructor is reused for every block. Without one, each
          // block gets a separate facade transaction.
          if (myTransaction != null) {
            block.run(myTransaction);
          }
          else {
            myFacade.inTransaction(block);
          }
        }
        finally {
          schema.model.finishModifications();
        }
    }

    protected abstract void analyzeBriefInfo(@NotNull DBTransaction tran);
    protected abstract void analyzeCurrentContent(@NotNull DBTransaction tran);
    protected abstract void retrieveMajorNames(@NotNull DBTransaction tran);
    protected abstract void retrieveMainContent(@NotNull DBTransaction tran);

    /**
     * Clears the contents of the target schema, but leaves the schema itself intact.
     * Should be called in the model modification context.
     */
    protected void clearSchema() {
      // Only the families' contents are cleared; the schema object and its query parameters are
      // kept.
      for (Family<? extends DbmObject> family : schema.getFamilies()) {
        family.clear();
      }
    }

  }

  /**
   * Drops every object in the family whose id, cast to int, is not in existentObjectIds. An empty
   * family returns at once.
   */
  protected static void dropUnexistentObjects(Family<? extends DbmObject> family, TIntHashSet existentObjectIds) {
    if (family.isEmpty()) return;
    ImmutableList<? extends DbmObject> objects = family.asList();
    for (int i = objects.size() - 1; i >= 0; i--) {
      DbmObject object = objects.get(i);
      int id = (int) object.getObjectId();
      if (!existentObjectIds.contains(id)) {
        object.drop();
      }
    }
  }

  protected void updateStatus(@NotNull String status, @NotNull String details) {
    // Checking cancellation first means a cancelled run throws here before the status text
    // changes.
    myProgressIndicator.checkCanceled();
    myProgressIndicator.setText(status);
    // The details are lower-cased and then capitalized, so "Tables AND Views" is shown as "Tables
    // and views".
    myProgressIndicator.setText2(StringUtil.capitalize(Case.LOWER.apply(details)));
  }

  @Contract(value = "null->false", pure = true)
  private static boolean stringToBoolean(@Nullable String value) {
    if (value == null) return false;
    String lowerValue = value.toLowerCase(Locale.ROOT);
    return lowerValue.equals("true") || lowerValue.equals("yes") || lowerValue.equals("1") || lowerValue.equals("+");
  }

}
