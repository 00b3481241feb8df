/*
 * Tests the Synchronize action on a live PostgreSQL server: performing it with a data source
 * selected notifies the registered SynchronizeHandler extensions, loads the model and stores it
 * under .idea/dataSources, where a reopened project reads it back. It also covers when the action
 * is hidden or disabled, and how SynchronizeSchemaAction.createLoaderContext turns the selected
 * elements into the set of objects the loader includes.
 */
package com.intellij.database.actions;

import com.intellij.database.SynchronizeHandler;
import com.intellij.database.dataSource.DataSourceManagerEx;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.LoaderContext;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiElement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static com.intellij.database.testing.DbTools.*;
import static com.intellij.dbm.testing.TestDatabases.execute;
import static org.junit.jupiter.api.Assertions.*;

class SynchronizeSchemaActionTest {
  @TempDir Path dir;

  @Test
  void synchronizesTheSelectedDataSourceAndKeepsItsModel() throws Exception {
    // Recreating the table makes its columns the same on every run.
    execute(PG_URL + "?user=postgres", "drop table if exists public.i11_sync_items", "create table public.i11_sync_items(id int primary key, name text)");
    Project project = project(dir, "pg", PG_URL, "postgres");
    List<Set<DbDataSource>> started = new ArrayList<>();
    // The handler is registered for the whole application, so it records calls for this test's
    // project only.
    PluginRegistry.getInstance().registerExtension(SynchronizeHandler.EP_NAME.getName(), (SynchronizeHandler)(p, sources) -> {
      if (p == project) started.add(sources);
    });

    // as the start selects it: select=<data source>
    AnActionEvent event = perform(action("DatabaseView.Synchronize"), context(project, null, "select", "pg"));
    assertTrue(event.getPresentation().isEnabledAndVisible());
    // The one perform gives exactly one handler call, carrying the set of data sources being
    // synchronized.
    assertEquals(1, started.size(), "the handlers are told before the refresh");

    DbDataSource dataSource = dataSource(project, "pg");
    assertNotNull(element(dataSource, "test", "public", "i11_sync_items", "name"));
    // The model file is named after the data source, pg.xml here.
    assertTrue(Files.readString(dir.resolve(".idea/dataSources/pg.xml")).contains("i11_sync_items"), "the model is kept with the project");

    // A new ProjectImpl on the same directory must find the table without synchronizing, which it
    // can only do by reading that file.
    DbDataSource reopened = dataSource(new ProjectImpl(dir), "pg");
    assertNotNull(element(reopened, "test", "public", "i11_sync_items"), "and read again when the project opens");
  }

  @Test
  void isHiddenForElementsOfNoLocalDataSourceAndDisabledWithoutUrl() throws Exception {
    // The data source has an empty URL and the user nobody.
    Project project = project(dir, "nourl", "", "nobody");
    DbDataSource dataSource = dataSource(project, "nourl");
    AnActionEvent event = update(action("DatabaseView.Synchronize"), context(project, new PsiElement[]{dataSource}));
    assertTrue(event.getPresentation().isVisible());
    assertFalse(event.getPresentation().isEnabled(), "no connection can be made without a URL");

    // With nothing selected the action is hidden, not just disabled.
    assertFalse(update(action("DatabaseView.Synchronize"), context(project, new PsiElement[0])).getPresentation().isVisible());
  }

  @Test
  void selectionDecidesWhatIsLoaded() throws Exception {
    execute(PG_URL + "?user=postgres", "drop table if exists public.i11_sync_items", "create table public.i11_sync_items(id int primary key, name text)");
    Project project = project(dir, "pg", PG_URL, "postgres");
    perform(action("DatabaseView.Synchronize"), context(project, null, "select", "pg"));
    DbDataSource dataSource = dataSource(project, "pg");
    LocalDataSource local = (LocalDataSource)dataSource.getDelegate();
    DbElement schema = element(dataSource, "test", "public");
    DbElement table = element(schema, "i11_sync_items");
    DbElement column = element(table, "name");

    // The arguments are the data source, the selected elements and its LocalDataSource; a selected
    // data source maps to the wildcard "*".
    LoaderContext all = SynchronizeSchemaAction.createLoaderContext(dataSource, List.of(dataSource), local);
    assertEquals(Set.of("*"), all.getSelection(), "a selected data source loads every schema");

    // A selected column maps to its table, and a selected schema to itself.
    assertEquals(Set.of(table), SynchronizeSchemaAction.createLoaderContext(dataSource, List.of(column), local).getSelection(),
                 "an object of a table loads its table");
    assertEquals(Set.of(schema), SynchronizeSchemaAction.createLoaderContext(dataSource, List.of(schema), local).getSelection());
    // The delegate of the view's data source is the same LocalDataSource object the manager holds.
    assertSame(local, DataSourceManagerEx.getInstanceEx(project).getDataSources().get(0));
  }
}
