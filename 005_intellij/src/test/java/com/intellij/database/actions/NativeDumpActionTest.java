/*
 * Tests the native dump action, which hands the selected objects to an external dump program
 * (pg_dump for PostgreSQL, mysqldump for MariaDB) and writes its output to a file, and the
 * DumpConfiguration methods that build and clean that program's command line. The BeforeEach and
 * AfterEach pair replaces the Messages test dialog with one that answers 0 and then puts the
 * earlier one back, so the action's dialogs run without input and later tests see what they had.
 * The synchronize helper loads a data source named db and then the one namespace under schemaPath,
 * which must happen before a table can be selected for dumping.
 */
package com.intellij.database.actions;

import com.intellij.database.dump.dbdump.DumpCommandLineLexeme;
import com.intellij.database.dump.dbdump.DumpConfiguration;
import com.intellij.database.dump.dbdump.DumpConfigurationImpl;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.dialects.MysqlDialect;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.dbm.common.DbmNamespace;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TestDialog;
import com.intellij.psi.PsiElement;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static com.intellij.database.testing.DbTools.*;
import static com.intellij.dbm.testing.TestDatabases.execute;
import static org.junit.jupiter.api.Assertions.*;

class NativeDumpActionTest {
  @TempDir Path dir;
  private TestDialog myDialog;

  @BeforeEach
  void answerOk() {
    // setTestDialog returns the dialog it replaces; keeping it lets restore reinstate it.
    myDialog = Messages.setTestDialog(message -> 0);
  }

  @AfterEach
  void restore() {
    Messages.setTestDialog(myDialog);
  }

  /**
   * The first synchronization lists the namespaces, the namespace at schemaPath is then made
   * visible, and the second one, selecting that path, loads its tables; for PostgreSQL the path is
   * database then schema ("test", "i11_dump"), for MariaDB a single database name.
   */
  private static Project synchronize(Path dir, String url, String user, String... schemaPath) throws Exception {
    Project project = project(dir, "db", url, user);
    perform(action("DatabaseView.Synchronize"), context(project, null, "select", "db"));
    ((DbmNamespace)element(dataSource(project, "db"), schemaPath).getDelegate()).setVisible(true);
    perform(action("DatabaseView.Synchronize"), context(project, null, "select", "db/" + String.join("/", schemaPath)));
    return project;
  }

  @Test
  void dumpsAPostgresTableWithPgDump() throws Exception {
    execute(PG_URL + "?user=postgres", "drop schema if exists i11_dump cascade", "create schema i11_dump",
            "create table i11_dump.items(id int primary key, name varchar(20))", "insert into i11_dump.items values (1, 'first')");
    Project project = synchronize(dir, PG_URL, "postgres", "test", "i11_dump");

    // The dump is written into the temporary directory as namespace.table.sql, i11_dump.items.sql
    // here.
    AnActionEvent event = perform(action("DatabaseView.NativeDump"), context(project, null, "select", "db/test/i11_dump/items"));
    assertEquals("Dump with \"pg_dump\"", event.getPresentation().getText());
    String dump = Files.readString(dir.resolve("i11_dump.items.sql"));
    assertTrue(dump.contains("CREATE TABLE i11_dump.items"), dump);
    // The inserted row is checked in its tab-separated form.
    assertTrue(dump.contains("1\tfirst"), dump);
  }

  @Test
  void dumpsAMariaDbTableWithTheMariaDbDumpProgram() throws Exception {
    // The database under test is dropped and created through a connection to the test database, so
    // it starts empty on each run.
    execute(MARIADB_URL + "test?user=root", "drop database if exists i11_dump", "create database i11_dump");
    execute(MARIADB_URL + "i11_dump?user=root", "create table items(id int primary key, name varchar(20))", "insert into items values (1, 'first')");
    Project project = synchronize(dir, MARIADB_URL + "i11_dump", "root", "i11_dump");

    AnActionEvent event = perform(action("DatabaseView.NativeDump"), context(project, null, "select", "db/i11_dump/items"));
    assertEquals("Dump with \"mysqldump\"", event.getPresentation().getText());
    String dump = Files.readString(dir.resolve("i11_dump.items.sql"));
    assertTrue(dump.contains("CREATE TABLE `items`"), dump);
    assertTrue(dump.contains("(1,'first')"), dump);
  }

  @Test
  void onlyForOneLocalDataSourceWithHostAndPort() throws Exception {
    // Three data sources: h2 has a file URL with no host or port, pg and pg2 both point at the
    // PostgreSQL server.
    Project project = project(dir, "h2", "jdbc:h2:" + dir.resolve("h2"), "sa", "pg", PG_URL, "postgres", "pg2", PG_URL, "postgres");
    // Several data sources are selected at once by joining their names with commas.
    perform(action("DatabaseView.Synchronize"), context(project, null, "select", "pg,pg2,h2"));
    DbDataSource h2 = dataSource(project, "h2");
    assertFalse(update(action("DatabaseView.NativeDump"), context(project, new PsiElement[]{h2})).getPresentation().isVisible(),
                "no host and port");
    // Selecting pg and pg2 together hides the action, while pg alone shows it.
    DbElement[] two = {dataSource(project, "pg"), dataSource(project, "pg2")};
    assertFalse(update(action("DatabaseView.NativeDump"), context(project, two)).getPresentation().isVisible(), "two data sources");
    assertTrue(update(action("DatabaseView.NativeDump"), context(project, new PsiElement[]{two[0]})).getPresentation().isVisible());
  }

  @Test
  void argumentsNameWhatToDump() throws Exception {
    execute(PG_URL + "?user=postgres", "drop schema if exists i11_dump cascade", "create schema i11_dump", "create table i11_dump.items(id int)");
    Project project = synchronize(dir, PG_URL, "postgres", "test", "i11_dump");
    DbDataSource pg = dataSource(project, "db");
    DumpConfiguration postgres = DumpConfigurationImpl.of(PostgresDialect.INSTANCE);
    List<DbElement> elements = List.of(element(pg, "test", "i11_dump"), element(pg, "test", "i11_dump", "items"));
    // From "--clean --table=old.t -n other olddb" only --clean survives; the old table, schema and
    // database are replaced by --schema for the schema element, --table for the table element and
    // finally the database name test.
    assertEquals("--clean --schema=i11_dump --table=i11_dump.items test",
                 postgres.sanitizeArguments(elements, "--clean --table=old.t -n other olddb"), "the old targets and database go");
    // A short -U option is rewritten in its long form with the user passed in, "me" instead of
    // "you"; other options come back unchanged.
    assertEquals("--username=me", postgres.processParameter(new DumpCommandLineLexeme("-Uyou"), "me"));
    assertEquals("--clean", postgres.processParameter(new DumpCommandLineLexeme("--clean"), "me"));
    // The Parameters here are user u, host h, port 1 and CA file ca; the result has host, port and
    // user but no CA file.
    assertEquals("pg_dump --host=h --port=1 --username=u",
                 postgres.getCommand("pg_dump", new DumpConfiguration.Parameters("u", "h", "1", "ca", null, null)), "pg_dump takes no SSL files");
    // The database element is dropped and only the table is left to dump.
    assertEquals(List.of(element(pg, "test", "i11_dump", "items")), postgres.filterElements(List.of(element(pg, "test"), element(pg, "test", "i11_dump", "items"))),
                 "a database is not dumped by itself");

    DumpConfiguration mysql = DumpConfigurationImpl.of(MysqlDialect.INSTANCE);
    // For mysqldump the old database (test) and table (old) are dropped, then the element's
    // database test is written before its table items.
    assertEquals("--no-data test items", mysql.sanitizeArguments(List.of(element(pg, "test", "i11_dump", "items")), "--no-data test old"),
                 "the database, then the tables");
    // Null user and port are left out, while for mysqldump the CA file becomes --ssl-ca.
    assertEquals("mysqldump --host=h --ssl-ca=ca", mysql.getCommand("mysqldump", new DumpConfiguration.Parameters(null, "h", null, "ca", null, null)));
    // Given --no-data and --no-create-info, the completion list for mysqldump becomes
    // --add-drop-table and --routines.
    assertEquals(List.of("--add-drop-table", "--routines"), mysql.tweakAutocompletion(List.of("--no-data", "--no-create-info")));
    // The generic dialect has no dump configuration at all.
    assertNull(DumpConfigurationImpl.of(GenericDialect.INSTANCE));
    // join wraps an argument with a space in single quotes, and lex accepts double quotes and
    // strips them, so "a b" stays one argument.
    assertEquals("'a b' c", DumpCommandLineLexeme.join(List.of("a b", "c")));
    assertEquals(List.of("a b", "c"), DumpCommandLineLexeme.lex("\"a b\" c").stream().map(l -> l.text).toList());
  }
}
