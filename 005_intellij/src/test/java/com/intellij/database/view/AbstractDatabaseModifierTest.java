/*
 * Runs an AbstractDatabaseModifier whose executor only executes one SQL string. Against a
 * PostgreSQL schema found after synchronization, it checks that the new table appears in the model
 * and that a failing statement comes out as a RuntimeException naming the bad type. Against a data
 * source that gives no connection, it checks that the failure is printed to standard error.
 */
package com.intellij.database.view;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.dbm.common.DbmNamespace;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;

import static com.intellij.database.testing.DbTools.*;
import static com.intellij.dbm.testing.TestDatabases.execute;
import static org.junit.jupiter.api.Assertions.*;

class AbstractDatabaseModifierTest {
  @TempDir Path dir;

  /**
   * The anonymous subclass replaces only getExecutor; its executor runs the given SQL on the
   * connection it is handed and returns true, so an error from execute leaves as an exception, not
   * a false result.
   */
  private static AbstractDatabaseModifier modifier(DbDataSource dataSource, DasNamespace defaultNs, String sql) {
    return new AbstractDatabaseModifier(dataSource, defaultNs, "Modifying") {
      @Override
      protected QueryExecutor getExecutor() {
        return (indicator, connection, project, errorHandler) -> {
          try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
          }
          return true;
        };
      }
    };
  }

  @Test
  void statementsRunInTheDefaultSchemaAndTheModelIsSynchronizedAfter() throws Exception {
    // Dropping and recreating the schema makes each run start without an i11_items table left from
    // an earlier run.
    execute(PG_URL + "?user=postgres", "drop schema if exists i11_mod cascade", "create schema i11_mod");
    Project project = project(dir, "pg", PG_URL, "postgres");
    // The element lookups below walk the data source's model that this synchronization fills.
    perform(action("DatabaseView.Synchronize"), context(project, null, "select", "pg"));
    DbDataSource dataSource = dataSource(project, "pg");
    ((DbmNamespace)element(dataSource, "test", "i11_mod").getDelegate()).setVisible(true);  // as the user picks it

    DasNamespace schema = (DasNamespace)element(dataSource, "test", "i11_mod");
    AbstractDatabaseModifier modifier = modifier(dataSource, schema, "create table i11_items(id int)");
    modifier.getContext().include(schema);
    // blockingGet waits up to 120_000 for the statements to finish.
    modifier.runStatements().blockingGet(120_000);
    // Waiting for background tasks lets the model be synchronized after the statements before the
    // lookup looks for the new table.
    ProgressManager.getInstance().waitForBackgroundTasks();
    assertNotNull(element(dataSource, "test", "i11_mod", "i11_items"));

    // This second modifier gets no schema in its context; the unknown column type makes the
    // statement fail, and its message must name that type.
    RuntimeException error = assertThrows(RuntimeException.class,
      () -> modifier(dataSource, schema, "create table i11_more(id i11_no_type)").runStatements().blockingGet(120_000));
    assertTrue(error.getMessage().contains("i11_no_type"), error.getMessage());
  }

  @Test
  void aDataSourceGivingNoConnectionIsShownAsFailed() throws Exception {
    // Returning null in place of a connection makes the modifier unable to connect.
    LocalDataSource local = new LocalDataSource("none", DatabaseFamilyId.UNKNOWN) {
      @Override
      public Connection getConnection(Project project) {
        return null;
      }
    };
    PrintStream err = System.err;
    ByteArrayOutputStream shown = new ByteArrayOutputStream();
    System.setErr(new PrintStream(shown, true));  // where the host's notifications go here
    try {
      Project project = project(dir);
      // project(dir) with no further arguments writes a dataSources.xml with no data sources, so
      // the local source is wrapped directly instead of being looked up.
      assertThrows(RuntimeException.class, () -> modifier(new DbDataSourceImpl(project, local), null, "select 1").runStatements().blockingGet(120_000));
      ProgressManager.getInstance().waitForBackgroundTasks();
    }
    finally {
      // Restoring System.err in finally keeps later output on the real stream even when the body
      // throws.
      System.setErr(err);
    }
    // A whole line must equal ": Database connection failed"; it is printed to the redirected
    // stream while the background tasks run.
    assertTrue(shown.toString().lines().anyMatch(": Database connection failed"::equals), shown.toString());
  }
}
