/*
 * Integration tests of the database source storage against a PostgreSQL server. Before each test a
 * static override turns the storage on, schema i11_src is rebuilt with a table, a view and a
 * function, and a project with data source "pg" is created and synchronized twice. The schema is
 * made visible between the two synchronizations. The tests sync sources into one zip per schema
 * under _src_, edit a view through its staging copy and follow the edit into the changes tracker
 * and browser, and check path layout and name escaping. They also check the file-system events for
 * zip writes, and how storage.xml is read at construction and on a second start. The override is
 * cleared after each test because it is static and shared by all tests.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.psi.DbDataSource;
import com.intellij.dbm.common.DbmNamespace;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.FileStatus;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ChangeList;
import com.intellij.openapi.vcs.changes.CurrentContentRevision;
import com.intellij.openapi.vcs.changes.ui.ChangesBrowserNode;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.util.messages.MessageBusConnection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.tree.TreeNode;

import static com.intellij.database.testing.DbTools.*;
import static com.intellij.dbm.testing.TestDatabases.execute;
import static org.junit.jupiter.api.Assertions.*;

class SourceStorageTest {
  /**
   * JUnit gives each test a fresh temporary directory, which holds the project and its .idea
   * storage.
   */
  @TempDir Path dir;
  private Project project;

  @BeforeEach
  void synchronize() throws Exception {
    // The override is set before the project is made and the actions run, and it is cleared in
    // disable because the static field outlives the test.
    DbSrcStorage.ourEnabledOverride = true;
    // The schema is dropped with cascade first, so the setup works on a server left with i11_src
    // by an earlier run.
    execute(PG_URL + "?user=postgres", "drop schema if exists i11_src cascade", "create schema i11_src",
            "create table i11_src.items(id int primary key, name text)",
            "create view i11_src.v_items as select id, name from i11_src.items where id > 0",
            "create function i11_src.twice(x int) returns int language sql as 'select 2 * x'");
    project = project(dir, "pg", PG_URL, "postgres");
    // The first synchronization covers the whole data source; the namespace is then made visible
    // before the schema itself is synchronized.
    perform(action("DatabaseView.Synchronize"), context(project, null, "select", "pg"));
    ((DbmNamespace)element(dataSource(project, "pg"), "test", "i11_src").getDelegate()).setVisible(true);
    perform(action("DatabaseView.Synchronize"), context(project, null, "select", "pg/test/i11_src"));
  }

  @AfterEach
  void disable() {
    DbSrcStorage.ourEnabledOverride = false;
  }

  @Test
  void syncedSourcesAreEditedAndTheChangeListShowsTheEdit() throws Exception {
    perform(action("DatabaseView.SyncSources"), context(project, null, "select", "pg/test/i11_src"));
    // The source layout nests kind and name pairs (database test, schema i11_src) under _src_, and
    // keeps the whole schema in a single zip.
    Path schemaZip = dir.resolve(".idea/dataSources/pg/_src_/database/test/schema/i11_src.zip");
    try (ZipFile zip = new ZipFile(schemaZip.toFile())) {
      // Inside the zip an entry is the kind folder, then the object's name with .sql.
      String view = new String(zip.getInputStream(zip.getEntry("view/v_items.sql")).readAllBytes(), StandardCharsets.UTF_8);
      assertTrue(view.startsWith("create or replace view i11_src.v_items as"), view);
      String routine = new String(zip.getInputStream(zip.getEntry("routine/twice.sql")).readAllBytes(), StandardCharsets.UTF_8);
      assertTrue(routine.contains("FUNCTION i11_src.twice(x integer)"), routine);
      // Only the view and the function get entries, because the table has no source.
      assertNull(zip.getEntry("table/items.sql"), "a table has no source here");
    }

    perform(action("DatabaseView.EditSource"), context(project, null, "select", "pg/test/i11_src/v_items"));
    // The staging copy has the same nesting, but the schema is a plain folder instead of a zip.
    Path staging = dir.resolve(".idea/dataSources/pg/_staging_/database/test/schema/i11_src/view/v_items.sql");
    VirtualFile stagingFile = LocalFileSystem.getInstance().findFileByIoFile(staging.toFile());
    assertNotNull(stagingFile, "the source is copied to the staging area");
    assertTrue(List.of(FileEditorManager.getInstance(project).getOpenFiles()).contains(stagingFile), "and opened");

    DbSrcChangesTracker tracker = DbSrcChangesTracker.getInstance(project);
    // The tracker picks up the write to the staging file in the background, so waitForChange polls
    // for it.
    stagingFile.setBinaryContent(("create or replace view i11_src.v_items as select id from i11_src.items").getBytes(StandardCharsets.UTF_8));
    Change change = waitForChange(tracker);
    assertEquals(FileStatus.MODIFIED, change.getFileStatus());
    // The before revision is the synced base source, whose WHERE is in upper case, unlike the
    // lower-case where of the create statement; the after revision is exactly the text just
    // written.
    assertTrue(((CurrentContentRevision)change.getBeforeRevision()).getContent().contains("WHERE"), "the base source");
    assertEquals("create or replace view i11_src.v_items as select id from i11_src.items",
                 ((CurrentContentRevision)change.getAfterRevision()).getContent());

    DbSrcChangesBrowser browser = new DbSrcChangesBrowser(project);
    assertEquals(List.of(change), browser.getTrackedChanges());
    // The tree goes from the root to the data source's change list, then a folder named by path
    // and kind, then the file.
    TreeNode list = ((TreeNode)browser.getViewer().getModel().getRoot()).getChildAt(0);
    assertEquals("pg", ((ChangesBrowserNode<?>)list).getTextPresentation(), "the data source's change list");
    assertEquals("test.i11_src.view", ((ChangesBrowserNode<?>)list.getChildAt(0)).getTextPresentation(), "the folder: the path and the kind");
    assertEquals("v_items.sql", ((ChangesBrowserNode<?>)list.getChildAt(0).getChildAt(0)).getTextPresentation());
  }

  @Test
  void theSchemaZipLayoutKeepsASchemaInOneZip() throws Exception {
    DbDataSourceLayout layout = DbSrcStorage.getInstance(project).getLayout("pg");
    // The layout for "pg" is initialized before any paths are asked of it.
    layout.initForce();
    // Names and kinds are parallel lists; "s.1" and "v/x" hold characters that are escaped in file
    // names.
    DbSrcPath view = new DbSrcPath(List.of("test", "s.1", "v/x"), List.of("database", "schema", "view"));
    DbSrcStorageLayout.Item item = layout.getPath(view, false);
    String root = dir.resolve(".idea/dataSources/pg/_src_").toRealPath().toString();
    // '.' becomes &dot; and '/' becomes &slash;, and "!/" divides the zip file from the entry in
    // it, so schema s.1 and view v/x give .../schema/s&dot;1.zip!/view/v&slash;x.sql.
    assertEquals(root + "/database/test/schema/s&dot;1.zip!/view/v&slash;x.sql", item.getSrcPath(), "names are escaped");
    // getPath(1) gives the path cut after its second level, here database test and schema s.1.
    assertEquals(root + "/database/test/schema/s&dot;1.sql", layout.getPath(view.getPath(1), false).getSrcPath(),
                 "a schema's own source lies beside its zip");
    assertEquals(dir.resolve(".idea/dataSources/pg/_staging_").toRealPath() + "/database/test/schema/s&dot;1/view/v&slash;x.sql",
                 layout.getPath(view, true).getSrcPath(), "the staging area keeps plain folders");

    // The test itself is passed as the requestor, and the stream is closed before the file is
    // looked up below.
    try (java.io.OutputStream out = item.getOutputStream(this)) {
      out.write("create view".getBytes(StandardCharsets.UTF_8));
    }
    assertEquals(view, layout.getObject(item.getSrcFile(), null), "the file's object");
    assertEquals(List.of(view), List.copyOf((java.util.Collection<DbSrcPath>)layout.getExistingChildren(view.getPath(1))));
    // Two schema levels would enter a zip twice, which the layout rejects with an AssertionError.
    assertThrows(AssertionError.class, () -> layout.getPath(new DbSrcPath(List.of("a", "b"), List.of("schema", "schema")), false),
                 "a path enters a zip once");

    // A second layout on the same directory finds the file written through the first one.
    DbDataSourceLayout reopened = new DbDataSourceLayout("pg", dir.resolve(".idea/dataSources/pg").toString(), DbSrcStorage.FsAccess.INSTANCE);
    assertEquals("GenericSQL", reopened.getLanguage().getID(), "the settings are read back from storage.xml");
    assertNotNull(reopened.getPath(view, false).getSrcFile());
  }

  @Test
  void writingIntoASchemaZipTellsOfTheNewEntryUnderTheZipRoot() throws Exception {
    DbDataSourceLayout layout = DbSrcStorage.getInstance(project).getLayout("pg");
    layout.initForce();
    // Database test, schema s, view v: the view lands inside the zip of schema s.
    DbSrcStorageLayout.Item item = layout.getPath(new DbSrcPath(List.of("test", "s", "v"), List.of("database", "schema", "view")), false);
    List<String> created = new ArrayList<>();
    // The connection is on the application-wide bus, so it is closed in finally to keep the
    // listener from outliving the test.
    MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect();
    connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
      @Override
      public void after(List<? extends VFileEvent> events) {
        // Only creation events are recorded, as paths, with null for an event that has no file.
        for (VFileEvent e : events) if (e instanceof VFileCreateEvent) created.add(e.getFile() == null ? null : e.getFile().getPath());
      }
    });
    try (java.io.OutputStream out = item.getOutputStream(this)) {
      out.write('x');
    }
    finally {
      connection.disconnect();
    }
    // Exactly one creation is expected, for the parent of the source file, which is the view kind
    // folder in the zip, and none for the file itself.
    assertEquals(List.of(item.getSrcFile().getParent().getPath()), created, "the kind folder in the zip");
  }

  @Test
  void aStorageXmlOfAnotherRootOrMalformedGivesTheDefaults() throws Exception {
    // Two cases: a settings element naming plain layouts and PostgreSQL, and an empty file; both
    // give the default language.
    for (String xml : List.of("<settings staging-layout=\"plain\" base-layout=\"plain\" language=\"PostgreSQL\"/>", "")) {
      // The directory name takes the text's length, so the empty case goes to ds0 and the two
      // cases never share a storage.xml.
      Path root = Files.createDirectories(dir.resolve("ds" + xml.length()));
      Files.writeString(root.resolve("storage.xml"), xml);
      DbDataSourceLayout layout = new DbDataSourceLayout("ds", root.toString(), DbSrcStorage.FsAccess.INSTANCE);
      assertEquals("GenericSQL", layout.getLanguage().getID(), xml);
    }
  }

  @Test
  void aSecondStartReadsTheStoredLayoutBack() throws Exception {
    perform(action("DatabaseView.SyncSources"), context(project, null, "select", "pg/test/i11_src"));
    Path settings = dir.resolve(".idea/dataSources/pg/storage.xml");
    // The stored base layout is switched to plain before the second start.
    Files.writeString(settings, Files.readString(settings).replace("base-layout=\"schema-zip\"", "base-layout=\"plain\""));
    // The second start gets storage enabled and the same config path, and it runs SyncSources on
    // the project directory; its output comes back as text.
    String output = start(List.of("-Ddatabase.src_storage.enabled=true", "-Didea.config.path=" + System.getProperty("idea.config.path")),
                          "action", "DatabaseView.SyncSources", dir.toString(), "select=pg/test/i11_src");
    assertFalse(output.contains("Exception"), output);
    // The stored plain base layout survives that start, and the language is written as PostgreSQL
    // beside it.
    assertTrue(Files.readString(settings).contains("base-layout=\"plain\" language=\"PostgreSQL\""), Files.readString(settings));
  }

  /**
   * Polls the tracker's change lists up to 600 times, 100 ms apart (about a minute), and returns
   * the first change gathered from all lists; if none turns up it throws AssertionError.
   */
  private static Change waitForChange(DbSrcChangesTracker tracker) throws InterruptedException {
    for (int i = 0; i < 600; i++) {
      List<Change> changes = new ArrayList<>();
      for (ChangeList list : tracker.getChangeLists()) changes.addAll(list.getChanges());
      if (!changes.isEmpty()) return changes.get(0);
      Thread.sleep(100);
    }
    throw new AssertionError("the change list never showed the edit");
  }
}
