package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.DasModel;
import com.intellij.database.util.LoaderContext;
import com.intellij.dbm.common.IntrospectionScope;
import com.intellij.dbm.factories.RdbmsServiceFactory;
import com.intellij.openapi.progress.ProgressIndicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.core.DBFacade;

/**
 * Loads the model of a data source from its database, and the rules by which the loader picks the namespaces to
 * introspect.
 */
public final class DatabaseModelLoader {
  private DatabaseModelLoader() {
  }

  /**
   * Whether the schemas of the family are what the user thinks of as databases, so that the scopes name them as
   * databases.
   */
  public static boolean isScopeInverted(@NotNull DatabaseFamilyId familyId) {
    return familyId.isMysql();
  }

  public static boolean schemaMatches(@NotNull BasicNamespace schema, @NotNull IntrospectionScope scope, boolean inverted) {
    if (inverted) return scope.containsDatabase(schema.getName());
    BasicElement parent = schema.getDbParent();
    String database = parent != null && parent.getKind() == ObjectKind.DATABASE ? parent.getName() : "*";
    return scope.containsSchema(database, schema.getName());
  }

  /**
   * Introspects the database of the context's data source into its model (a new one when it has none) through the
   * modern loader, which picks the introspector by the server.
   */
  public static void loadModel(@NotNull LoaderContext context, @NotNull ProgressIndicator indicator) {
    LocalDataSource dataSource = context.getDataSource();
    if (dataSource == null || dataSource.getUrl() == null) throw new IllegalArgumentException("No data source with a URL to load");
    DBFacade facade = new DBFacade(dataSource.getUrl(), dataSource.getConnectionProperties());
    DasModel model = dataSource.getModel();
    if (model == null) {
      Rdbms rdbms = facade.rdbms();
      model = RdbmsServiceFactory.instance().createModel(rdbms);
      dataSource.setModel(model);
    }
    DatabaseModelModernLoader.performModernIntrospection(facade, context, model, indicator, false);
  }
}
