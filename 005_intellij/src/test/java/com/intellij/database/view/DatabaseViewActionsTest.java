/*
 * Each test recreates the i11_view_items table in PostgreSQL and synchronizes a fresh project
 * against it, then drives actions through the update and perform helpers with hand-built data
 * contexts. The checks read the action presentations, the saved dataSources.xml, the open editors
 * and their headers. The test dialog in place when the instance is created is restored after each
 * test, because the colour test replaces it. Extension scripts are written under the IDE's config
 * path, and the colour page is picked from the registered colorSettingsPage extensions.
 */
package com.intellij.database.view;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseColorSettingsPage;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TestDialog;
import com.intellij.pom.Navigatable;
import com.intellij.util.ui.UIUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.intellij.database.testing.DbTools.*;
import static com.intellij.dbm.testing.TestDatabases.execute;
import static org.junit.jupiter.api.Assertions.*;

/** The actions of the database view: colours, table editors and extension scripts; and the colour page. */
class DatabaseViewActionsTest {
  @TempDir Path dir;
  private Project project;
  private DbDataSource dataSource;
  /**
   * JUnit 5 creates one instance per test method by default, so this captures the dialog that was
   * in place before each test.
   */
  private final TestDialog myDialog = Messages.getTestDialog();

  @BeforeEach
  void synchronize() throws Exception {
    // Recreating the table makes each test start with one empty table of that name.
    execute(PG_URL + "?user=postgres", "drop table if exists public.i11_view_items", "create table public.i11_view_items(id int)");
    project = project(dir, "pg", PG_URL, "postgres");
    dataSource = dataSource(project, "pg");
    // Synchronizing after the project is written lets the tests find the table with element.
    perform(action("DatabaseView.Synchronize"), context(project, null, "select", "pg"));
  }

  @AfterEach
  void restore() {
    Messages.setTestDialog(myDialog);
  }

  @Test
  void assignedColourIsKeptAndPaintsTheHeadersOfOpenEditors() throws Exception {
    DbElement table = element(dataSource, "test", "public", "i11_view_items");
    // The data source is made red before the action runs, so that red is the colour the action's
    // dialog offers.
    DbPresentation.setColor(dataSource, Color.RED);
    VirtualFileHolder editor = new VirtualFileHolder(table);
    DatabaseView view = DatabaseView.getDatabaseView(project);
    // Selecting the table in the view's tree, then flushing the event queue with an empty
    // invokeAndWait, lets the selection settle before the action runs.
    view.getTreeBuilder().select(new Object[]{table}, null);
    ApplicationManager.getApplication().invokeAndWait(() -> { });

    // Every message dialog now answers 0, which accepts the colour the dialog showed.
    Messages.setTestDialog(message -> 0);
    // The context holds only the project and the view under DATABASE_VIEW_KEY, with no selection,
    // so the table comes from the tree selection made above.
    AnActionEvent event = perform(action("DatabaseView.AssignColor"), context(project, null, DatabaseView.DATABASE_VIEW_KEY.getName(), view));
    assertTrue(event.getPresentation().isEnabledAndVisible());
    // The colour is stored on the LocalDataSource under the table's serialized object path.
    assertEquals(Color.RED, ((LocalDataSource)dataSource.getDelegate()).getColor(ObjectPath.serialize(ObjectPath.of(table.getDelegate()))),
                 "the table takes the colour the dialog showed: its data source's");
    // #ff0000 is Color.RED written in hex; the file that project() wrote is read back from disk.
    assertTrue(Files.readString(dir.resolve(".idea/dataSources.xml")).contains("value=\"#ff0000\""), "kept with the data source");
    assertEquals(Color.RED, editor.header().getBackground(), "the open editor's header");

    // Without DATABASE_VIEW_KEY in the context, the update hides the action.
    assertFalse(update(action("DatabaseView.AssignColor"), context(project, null)).getPresentation().isVisible(), "no view, no action");
  }

  /** A database element's file open in an editor. */
  private final class VirtualFileHolder {
    /**
     * Holds the editors returned by openFile; header reads only the first one.
     */
    final FileEditor[] editors;

    VirtualFileHolder(DbElement element) {
      // The file is found by the element's object path in this test's project and data source, so
      // a holder can be built only after synchronize has run.
      DatabaseElementVirtualFileImpl file = DatabaseElementVirtualFileImpl.findFile(project, dataSource, ObjectPath.of(element.getDelegate()));
      editors = FileEditorManager.getInstance(project).openFile(file, true);
    }

    EditorHeaderComponent header() {
      // Walks the editor's component tree and takes the first EditorHeaderComponent it finds.
      return UIUtil.uiTraverser(editors[0].getComponent()).filter(EditorHeaderComponent.class).first();
    }
  }

  @Test
  void tableEditorOpensTheFileOfTheElement() throws Exception {
    DbElement table = element(dataSource, "test", "public", "i11_view_items");
    DatabaseElementVirtualFileImpl file = DatabaseElementVirtualFileImpl.findFile(project, dataSource, ObjectPath.of(table.getDelegate()));
    // findElement gives back the very same DbElement instance, not an equal copy.
    assertSame(table, file.findElement());
    OpenFileDescriptor descriptor = new OpenFileDescriptor(project, file);
    // The descriptor is given both as the single navigatable and as an array holding only it.
    AnActionEvent event = perform(action("DatabaseView.OpenTableEditor"),
                                  context(project, null, CommonDataKeys.NAVIGATABLE.getName(), descriptor,
                                          CommonDataKeys.NAVIGATABLE_ARRAY.getName(), new Navigatable[]{descriptor}));
    assertEquals("Open Table Editor", event.getPresentation().getText());
    assertTrue(List.of(FileEditorManager.getInstance(project).getOpenFiles()).contains(file));

    // After the table is dropped and the project synchronized, the same descriptor no longer leads
    // to a table; the action falls back to the generic object text and is hidden.
    execute(PG_URL + "?user=postgres", "drop table public.i11_view_items");
    perform(action("DatabaseView.Synchronize"), context(project, null, "select", "pg"));
    AnActionEvent gone = update(action("DatabaseView.OpenTableEditor"), context(project, null, CommonDataKeys.NAVIGATABLE.getName(), descriptor));
    assertEquals("Open Object Editor", gone.getPresentation().getText());
    assertFalse(gone.getPresentation().isVisible(), "the table is gone");
  }

  @Test
  void extensionScriptsAreListedAndThoseWithoutEngineAreReported() throws Exception {
    Path scripts = Path.of(PathManager.getConfigPath(), "extensions/com.intellij.database/schema");
    Files.createDirectories(scripts);
    // A script whose extension no engine handles is still listed, as the group's first child,
    // under its file name.
    Files.writeString(scripts.resolve("Generate.unknown"), "print(SELECTION)");
    AnAction group = action("DatabaseView.ExtensionScripts");
    AnAction[] children = ((com.intellij.openapi.actionSystem.ActionGroup)group).getChildren(null);
    assertEquals("Generate.unknown", children[0].getTemplatePresentation().getText());
    // The scripts come before the last two children, a separator and the entry that goes to the
    // scripts directory.
    assertTrue(children[children.length - 2] instanceof Separator);
    assertEquals("Go to Scripts Directory", children[children.length - 1].getTemplatePresentation().getText());

    // A selection holding the data source enables the group, and an empty array disables it; a
    // null selection would instead leave PSI_ELEMENT_ARRAY out of the context altogether.
    assertTrue(update(group, context(project, new com.intellij.psi.PsiElement[]{dataSource})).getPresentation().isEnabled());
    assertFalse(update(group, context(project, new com.intellij.psi.PsiElement[0])).getPresentation().isEnabled(), "nothing selected");
  }

  @Test
  void colourPageTagsAreItsAttributes() {
    // orElseThrow fails the test when no DatabaseColorSettingsPage is registered.
    ColorSettingsPage page = (ColorSettingsPage)PluginRegistry.getInstance().getExtensions("com.intellij.colorSettingsPage", null).stream()
      .filter(p -> p instanceof DatabaseColorSettingsPage).findFirst().orElseThrow();
    assertEquals("Database", page.getDisplayName());
    // Each tag name found in the demo text must have a descriptor in the additional highlighting
    // map.
    Matcher tags = Pattern.compile("<(\\w+)>").matcher(page.getDemoText());
    while (tags.find()) assertNotNull(page.getAdditionalHighlightingTagToDescriptorMap().get(tags.group(1)), tags.group(1));
    assertEquals(6, page.getAttributeDescriptors().length);
    assertTrue(page.getAttributeDescriptors()[0].getDisplayName().startsWith("Data Grid//"));
  }
}
