/*
 * Tests the web contexts settings page and WebContextManager against a small project built by
 * WebProjectFixture. The first test chooses a context root for a folder in the page's table,
 * applies it and saves the project. It then opens the project again and checks the mapping both in
 * the stored XML and in the manager's answer for a page below the folder. The second test shows
 * that a mapping whose folder was deleted drops out of getMappings() but is still written on save.
 */
package com.intellij.javaee.web;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.ui.tree.AbstractFileTreeTable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The web contexts settings page: a folder's context root is chosen, saved to webContexts.xml and read back. */
class WebContextsTest {
  @TempDir Path myDir;

  @Test
  void contextRootIsChosenSavedAndReadBack() throws Exception {
    // Only web/ is a web root, so other/b.jsp lies outside every root.
    WebProjectFixture.layOut(myDir, "web/WEB-INF/", "web/pages/a.jsp", "other/b.jsp");
    Project project = WebProjectFixture.open(myDir).getModule().getProject();
    VirtualFile web = WebProjectFixture.file(myDir.resolve("web"));
    VirtualFile pages = WebProjectFixture.file(myDir.resolve("web/pages"));

    WebContextConfigurable configurable = configurable(project);
    // The component is built first, then reset() fills the table from the current mappings.
    configurable.createComponent();
    configurable.reset();
    AbstractFileTreeTable<String> table = configurable.getTreeView();
    // the page lists the web roots (the project itself hidden), with what is below them
    assertEquals(List.of("web", "WEB-INF", "pages", "a.jsp"), names(table));
    assertEquals("No web roots: add a web facet with web resource folders", table.getEmptyText().getText());

    // the one choice is the facet's "/" folder; a file outside the web roots has none
    assertEquals(List.of(web.getUrl()), configurable.getOfferedValues(pages));
    assertEquals(List.of(), configurable.getOfferedValues(WebProjectFixture.file(myDir.resolve("other/b.jsp"))));
    configurable.choose(pages, web.getUrl());
    assertTrue(configurable.isModified());
    // The row is found by name because the table lists folders and files in tree order. Column 1
    // shows the chosen root as its path "/" rather than its URL.
    assertEquals("/", table.getValueAt(names(table).indexOf("pages"), 1));
    // apply() hands the choice to the manager, whose mappings then key the folder to the root's
    // URL.
    configurable.apply();
    assertEquals(Map.of(pages, web.getUrl()), WebContextManager.getInstance(project).getMappings());

    // Saving writes the manager's state to .idea/webContexts.xml as an entry with the folder's URL
    // as key and the root's URL as value.
    project.save();
    String stored = Files.readString(myDir.resolve(".idea/webContexts.xml"));
    assertTrue(stored.contains("<component name=\"WebContextManager\">"), stored);
    assertTrue(stored.contains("key=\"" + pages.getUrl() + "\" value=\"" + web.getUrl() + "\""), stored);

    // a project opened anew reads the mapping back; a file below the mapped folder gets its context
    WebFacet facet = WebProjectFixture.open(myDir);
    Project reopened = facet.getModule().getProject();
    WebContextManager manager = WebContextManager.getInstance(reopened);
    assertEquals(Map.of(pages, web.getUrl()), manager.getMappings());
    PsiFileSystemItem context = manager.getContextFolder(psiFile(reopened, WebProjectFixture.file(myDir.resolve("web/pages/a.jsp"))));
    assertTrue(context instanceof WebDirectoryElement);
    assertEquals("/", ((WebDirectoryElement)context).getPath());
    assertEquals(web, context.getVirtualFile());
    // WEB-INF sits beside pages, not below it, so it has no mapped context.
    assertNull(manager.getContextFolder(psiFile(reopened, WebProjectFixture.file(myDir.resolve("web/WEB-INF")))));
  }

  @Test
  void mappingsOfFilesThatAreGoneStayStoredButAreNotShown() throws Exception {
    WebProjectFixture.layOut(myDir, "web/gone/", "web/pages/");
    Project project = WebProjectFixture.open(myDir).getModule().getProject();
    VirtualFile web = WebProjectFixture.file(myDir.resolve("web"));
    VirtualFile gone = WebProjectFixture.file(myDir.resolve("web/gone"));
    WebContextManager manager = WebContextManager.getInstance(project);
    manager.setMappings(Map.of(gone, web.getUrl()));
    // The folder is deleted after its mapping is set, so the manager holds a URL for a file that
    // no longer exists.
    gone.delete(this);

    assertEquals(Map.of(), manager.getMappings());
    project.save();
    assertTrue(Files.readString(myDir.resolve(".idea/webContexts.xml")).contains("web/gone"));
  }

  /**
   * Finds the page among the registered project settings pages, and fails the test when it is
   * absent.
   */
  private static WebContextConfigurable configurable(Project project) {
    for (Object configurable : PluginRegistry.getInstance().<Configurable>getExtensions("com.intellij.projectConfigurable", project)) {
      if (configurable instanceof WebContextConfigurable) return (WebContextConfigurable)configurable;
    }
    throw new AssertionError("the settings page is not registered");
  }

  private static List<String> names(AbstractFileTreeTable<String> table) {
    // Gives the file names of the table's rows, from top to bottom.
    return table.getRows().stream().map(node -> ((VirtualFile)node.getObject()).getName()).toList();
  }

  /**
   * A minimal PsiFile that carries only the virtual file and the project, which is what
   * getContextFolder() is given here.
   */
  private static PsiFile psiFile(Project project, VirtualFile file) {
    class Page extends UserDataHolderBase implements PsiFile {
      @Override
      public VirtualFile getVirtualFile() {
        return file;
      }

      @Override
      public Project getProject() {
        return project;
      }
    }
    return new Page();
  }
}
