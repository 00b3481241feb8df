/*
 * Picks an introspector for one database connection and runs it against a model. The
 * database-specific introspector is used when the server version reaches a minimum for that RDBMS,
 * and the generic one is used otherwise. performModernIntrospection initialises the introspector
 * with the existing model and stores any new model on the data source. It then asks
 * getNamespacesToIntrospect which namespaces to read and runs the work through
 * performIntrospectionNewWay, inside the data source's batch when there is one. An empty namespace
 * array is returned wherever the selection covers everything.
 */
package com.intellij.database.dataSource;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.introspection.DBIntrospector;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.dbm.common.IntrospectionScope;
import com.intellij.dbm.common.IntrospectionScopes;
import com.intellij.dbm.factories.RdbmsServiceFactory;
import com.intellij.dbm.generic.GenericIntrospector;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Mssql;
import org.jetbrains.dekaf.Mysql;
import org.jetbrains.dekaf.Oracle;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.Sybase;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.util.Version;

/**
 * @noinspection deprecation
 */
class DatabaseModelModernLoader {
  /**
   * Minimum server version per RDBMS code for the specific introspector; for example, a MySQL 5.0
   * server compares below 5.1 and therefore gets the generic introspector.
   */
  static final Map<String, Version> SUPPORTED_VERSIONS = ImmutableMap.of(
    Postgres.RDBMS.code, Version.of(9),
    Oracle.RDBMS.code, Version.of(9),
    Mssql.RDBMS.code, Version.of(9),
    Sybase.RDBMS.code, Version.of(15),
    Mysql.RDBMS.code, Version.of(5, 1)
  );

  /**
   * Fallback minimum for RDBMS codes missing from SUPPORTED_VERSIONS; a real server version does
   * not reach a major of Integer.MAX_VALUE, so in practice such databases use the generic
   * introspector.
   */
  static final Version UNATTAINABLE_FUTURE = Version.of(Integer.MAX_VALUE);

  @NotNull
  static final RdbmsServiceFactory ourServiceFactory = RdbmsServiceFactory.instance();

  private static final Logger LOG = Logger.getInstance(DatabaseModelModernLoader.class);

  public static final BasicNamespace[] NO_NAMESPACES = new BasicNamespace[0];

  /**
   * @param forceLegacy - when {@code true} disables modern code and uses the generic introspector anyway
   */
  static void performModernIntrospection(@NotNull DBFacade facade,
                                         @NotNull LoaderContext context,
                                         @NotNull DasModel dasModel,
                                         @NotNull ProgressIndicator indicator,
                                         boolean forceLegacy) {

    boolean modern = !forceLegacy;
    // check whether this very RDBMS version is supported

    if (modern) {
      Version supportedVersion = ObjectUtils.notNull(SUPPORTED_VERSIONS.get(facade.rdbms().code), UNATTAINABLE_FUTURE);
      Version serverVersion = facade.getConnectionInfo().serverVersion;
      modern = serverVersion.compareTo(supportedVersion) >= 0;
    }

    DBIntrospector introspector = modern ? ourServiceFactory.createIntrospector(facade)
                                         : ourServiceFactory.createIntrospector(facade, GenericIntrospector.class);
    LocalDataSource dataSource = context.getDataSource();

    String extra = context.isSchemaListOnly() ? " [schemas only]" : "";

    // tryCast gives null when the model is not a BasicModModel; that null is reported as a
    // complete rather than incremental introspection and is passed to init as is.
    BasicModModel model = ObjectUtils.tryCast(dasModel, BasicModModel.class);
    indicator.setText("Preparing to " + (model == null ? "complete" : "incremental") +
                      " introspection (" + facade.rdbms().code + ")");
    introspector.init(model);
    // The introspector may build its own model; only when it differs from the one passed in is it
    // stored on the data source, so later readers see the introspected model.
    model = introspector.getModel();
    if (model != dasModel && dataSource != null) {
      dataSource.setModel(model);
    }

    introspector.setProgressIndicator(indicator);
    // set up namespaces to introspect, if any
    BasicNamespace[] array = getNamespacesToIntrospect(context, model);

    // introspect!
    performIntrospectionNewWay(dataSource, introspector, context.isSchemaListOnly(), array);

    indicator.setText("Finishing introspection (" + facade.rdbms().code + ")" + extra);
  }

  @NotNull
  private static BasicNamespace[] getNamespacesToIntrospect(@NotNull LoaderContext context, BasicModModel model) {
    // choose to introspect all
    if (context.isSchemaListOnly()) return NO_NAMESPACES;
    // choose to introspect all
    if (context.getSelection().contains("*")) return NO_NAMESPACES;
    // When the scope is inverted, a selected object's own name becomes the first scope part with
    // "*" as the second, instead of the pair of parent name and own name.
    boolean inverted = DatabaseModelLoader.isScopeInverted(context.getFamilyId());

    JBIterable<IntrospectionScope> fromDasObjects = JBIterable.from(context.getSelection())
      .filter(DasObject.class)
      .transform(DasUtil::getSchemaObject)
      .filter(o -> ((DasObject)o).getDbParent() != null)
      .transform(o -> inverted ? IntrospectionScopes.scopeOf(((DasObject)o).getName(), "*") // db-specific
                               : IntrospectionScopes.scopeOf(((DasObject)o).getDbParent().getName(), ((DasObject)o).getName())
      );
    JBIterable<@NotNull IntrospectionScope> fromStringPatterns = JBIterable.from(context.getSelection())
      .filter(String.class)
      .transform(IntrospectionScopes::fromSchemaPattern)
      ;
    // String patterns come first, then selected objects; unique drops a scope produced by both
    // sources.
    List<IntrospectionScope> scopes = fromStringPatterns.append(fromDasObjects).unique().toList();

    // Any scope containing every schema ("*", "*") makes restriction pointless, so everything is
    // introspected.
    boolean allSchemas = !JBIterable.from(scopes).filter(s -> s.containsSchema("*", "*")).isEmpty();
    if (allSchemas) return NO_NAMESPACES;

    // The traversal stops descending at schemas, so only databases and schemas are visited, and
    // hidden ones are dropped.
    JBIterable<BasicNamespace> visibleNamespaces = model.traverser()
      .expand(it -> ((DasObject)it).getKind() != ObjectKind.SCHEMA)
      .filter(BasicNamespace.class)
      .filter(BasicNamespace::isVisible);

    // Do not introspect all tree elements if none are provided and everything is visible
    int nonLimitedCount = visibleNamespaces
      .filter(it -> it.getKind() == ObjectKind.SCHEMA || (it.getKind() == ObjectKind.DATABASE && !it.hasChildren()))
      .size();

    List<BasicNamespace> namespaces = visibleNamespaces
      .filter(n -> {
        // A schema is kept when any scope matches it, honouring the inverted flag.
        if (n.getKind() == ObjectKind.SCHEMA) {
          for (IntrospectionScope isd : scopes) {
            if (DatabaseModelLoader.schemaMatches(n, isd, inverted)) {
              return true;
            }
          }
        }
        // A database without children has no schemas to match, so it is kept when any scope
        // contains its name.
        if (n.getKind() == ObjectKind.DATABASE && !n.hasChildren()) {
          for (IntrospectionScope isd : scopes) {
            if (isd.containsDatabase(n.getName())) {
              return true;
            }
          }
        }
        return false;
      })
      .toList();

    // If every candidate was selected, for example 3 visible schemas with all 3 matched,
    // restricting would change nothing, so the empty array stands for "all".
    if (nonLimitedCount == namespaces.size()) {
      return NO_NAMESPACES;
    }

    return namespaces.toArray(new BasicNamespace[namespaces.size()]);
  }

  private static void performIntrospectionNewWay(LocalDataSource dataSource,
                                                 DBIntrospector introspector,
                                                 boolean schemasOnly,
                                                 BasicNamespace... namespaces) {
    // With a data source the work runs inside its performBatch; without one it runs directly. A
    // schemas-only request reads just the namespace list.
    try {
      if (dataSource != null) {
        dataSource.performBatch(schemasOnly ? introspector::introspectNamespaces
                                            : () -> introspector.introspectAuto(namespaces));
      }
      else if (schemasOnly) {
        introspector.introspectNamespaces();
      }
      else {
        introspector.introspectAuto(namespaces);
      }
    }
    catch (RuntimeException ex) {
      // Runtime exceptions are logged at debug and rethrown unchanged.
      LOG.debug(ex.getMessage(), ex);
      throw ex;
    }
    catch (Exception ex) {
      LOG.debug(ex.getMessage(), ex);
      // Checked exceptions are logged and wrapped, so callers need not declare them.
      throw new RuntimeException(ex);
    }
  }
}
