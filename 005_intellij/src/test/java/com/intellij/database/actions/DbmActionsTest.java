/*
 * Drives the Database view actions on model nodes against a live PostgreSQL server through the
 * DbTools helpers, building an action context the way the view would and then performing or only
 * updating the action. Before each test the i11_dbm schema is recreated with one table and
 * synchronized into a new project in the temporary directory. The checks on the visible flag and
 * on the stored model depend on that setup having loaded the schema's objects. One test instead
 * runs two whole application starts over a global data source written to a config directory.
 */
package com.intellij.database.actions;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.dbm.common.DbmNamespace;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiElement;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static com.intellij.database.testing.DbTools.*;
import static com.intellij.dbm.testing.TestDatabases.execute;
import static org.junit.jupiter.api.Assertions.*;

/** The actions on model nodes: the model dump and forgetting a database or schema. */
class DbmActionsTest {
  @TempDir Path dir;
  private Project project;
  private DbDataSource dataSource;

  @BeforeEach
  void synchronize() throws Exception {
    // Dropping with cascade first gives the same schema contents on every run, whatever an earlier
    // run left.
    execute(PG_URL + "?user=postgres", "drop schema if exists i11_dbm cascade", "create schema i11_dbm",
            "create table i11_dbm.notes(id int primary key, body text)");
    project = project(dir, "pg", PG_URL, "postgres");
    dataSource = dataSource(project, "pg");
    // The first synchronization lists the namespaces only; the new schema is not introspected
    // until it is made visible, so the second synchronization, selecting its path, loads the notes
    // table.
    perform(action("DatabaseView.Synchronize"), context(project, null, "select", "pg"));
    ((DbmNamespace)element(dataSource, "test", "i11_dbm").getDelegate()).setVisible(true);
    perform(action("DatabaseView.Synchronize"), context(project, null, "select", "pg/test/i11_dbm"));
  }

  @Test
  void dumpShowsTheOutlineOfTheSelectedNodes() throws Exception {
    // The dump opens a viewer with an editor of its own, so counting editors before and after
    // identifies it as the last one in the list.
    int editors = EditorFactory.getInstance().getAllEditors().length;
    AnActionEvent event = perform(action("DatabaseView.DumpModel"), context(project, null, "select", "pg/test/i11_dbm/notes"));
    assertTrue(event.getPresentation().isEnabledAndVisible());

    Editor[] all = EditorFactory.getInstance().getAllEditors();
    assertEquals(editors + 1, all.length, "the dialog's viewer");
    String text = all[all.length - 1].getDocument().getText();
    // Each node is written as name, two spaces, kind; children are indented under their parent, so
    // the body column sits four spaces in.
    assertTrue(text.startsWith("notes:  table\n"), text);
    assertTrue(text.contains("\n    body:  text\n"), text);
    assertTrue(text.contains("notes_pkey:  PK (id)"), text);
  }

  @Test
  void forgettingASchemaHidesIt() throws Exception {
    DbElement schema = element(dataSource, "test", "i11_dbm");
    PsiElement[] selection = {schema};
    // Performing the action on the schema clears the visible flag of its model namespace.
    assertTrue(perform(action("DatabaseView.ForgetSchema"), context(project, selection)).getPresentation().isEnabledAndVisible());
    assertFalse(((DbmNamespace)schema.getDelegate()).isVisible());

    assertFalse(update(action("DatabaseView.ForgetSchema"), context(project, selection)).getPresentation().isVisible(),
                "a namespace hidden already hides the action");
    // Closing the project and opening a new ProjectImpl on the same directory reads the model from
    // disk, so the hidden flag must have been stored there.
    Disposer.dispose(project);
    assertFalse(((DbmNamespace)element(dataSource(new ProjectImpl(dir), "pg"), "test", "i11_dbm").getDelegate()).isVisible(),
                "kept with the project when it closes");
  }

  @Test
  void forgettingASchemaOfAGlobalDataSourceIsKeptWhenTheStartEnds() throws Exception {
    Path options = Files.createDirectories(dir.resolve("config/options"));
    // The data source lives in the application's config options, not the project's, and its URL
    // sets currentSchema to i11_dbm.
    Files.writeString(options.resolve("dataSources.xml"), "<data-sources><data-source name=\"gpg\" uuid=\"gpg\"><url>" + PG_URL +
                                                          "?currentSchema=i11_dbm</url><user>postgres</user></data-source></data-sources>");
    // Both starts get the same config path, so the second one sees the dataSources.xml and the
    // model file the first one left.
    List<String> config = List.of("-Didea.config.path=" + dir.resolve("config"));
    String folder = Files.createDirectories(dir.resolve("global")).toString();
    start(config, "action", "DatabaseView.Synchronize", folder, "select=gpg");
    // The stored model of gpg lists the notes table after synchronizing; the second start must
    // rewrite it without the table.
    assertTrue(Files.readString(options.resolve("dataSources/gpg.xml")).contains("\"notes\""));
    start(config, "action", "DatabaseView.ForgetSchema", folder, "select=gpg/test/i11_dbm");
    assertFalse(Files.readString(options.resolve("dataSources/gpg.xml")).contains("\"notes\""), "kept with the application");
  }

  @Test
  void theCurrentDatabaseIsNotForgottenNorAreOtherObjects() throws Exception {
    // The current database keeps the action shown but disabled; a table is not a namespace, so for
    // it the action hides itself.
    AnActionEvent current = update(action("DatabaseView.ForgetSchema"), context(project, new PsiElement[]{element(dataSource, "test")}));
    assertTrue(current.getPresentation().isVisible());
    assertFalse(current.getPresentation().isEnabled());

    AnActionEvent table = update(action("DatabaseView.ForgetSchema"), context(project, new PsiElement[]{element(dataSource, "test", "i11_dbm", "notes")}));
    assertFalse(table.getPresentation().isVisible());
  }
}
