/*
 * Tests JspUtil against a web module set up before each test: a web facet with the root web/ at
 * "/", and a web.xml whose property group gives *.jsp pages ISO-8859-2 and a prelude. Pages are
 * XML trees built from tags, with their text on disk, registered with PsiManager so that lookups
 * by file return them. The tests check which source of charset wins, how included files are
 * collected across a cycle, and how faces pages are recognized.
 */
package com.intellij.psi.jsp;

import com.intellij.facet.FacetManager;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.JspFileIndex;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class JspUtilTest {
  @TempDir Path dir;
  Project project;
  WebFacet facet;

  /** A page of the project as the tree manager gives it: its tags, its text on disk. */
  final class Page extends XmlFileImpl implements JspFile {
    /**
     * The text is written to disk first; registering the tree means a lookup of the file returns
     * this page and not one parsed from its text.
     */
    Page(String path, String text, XmlTagImpl root) throws Exception {
      super(project, file(path, text), XmlFileType.INSTANCE, root);
      PsiManager.getInstance(project).addFile(getVirtualFile(), this);
    }

    @Override
    public PsiClass getJavaClass() {
      return null;
    }

    @NotNull
    @Override
    public com.intellij.psi.FileViewProvider getViewProvider() {
      // Each call builds a new single-root provider for the page's file.
      return new com.intellij.psi.SingleRootFileViewProvider(PsiManager.getInstance(project), getVirtualFile());
    }
  }

  /**
   * Parent directories are created as needed, e.g. web/WEB-INF for "web/WEB-INF/web.xml".
   */
  VirtualFile file(String path, String text) throws Exception {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
    return LocalFileSystem.getInstance().findFileByIoFile(file.toFile());
  }

  /** A module with a web facet whose root web/ has a web.xml: pages get the prelude and ISO-8859-2. */
  @BeforeEach
  void webModule() throws Exception {
    // The content root $MODULE_DIR$ makes the whole temporary directory the module's content.
    Files.writeString(dir.resolve(dir.getFileName() + ".iml"), "<module><component name=\"NewModuleRootManager\"><content url=\"file://$MODULE_DIR$\"/></component></module>");
    project = new ProjectImpl(dir);
    // The module file written above gives the project its one module.
    Module module = ModuleManager.getInstance(project).getModules()[0];
    facet = WebFacetType.getInstance().createFacet(module, "Web", WebFacetType.getInstance().createDefaultConfiguration(), null);
    // With web/ at "/", the prelude path /WEB-INF/prelude.jspf is the file
    // web/WEB-INF/prelude.jspf.
    facet.addWebRoot(LocalFileSystem.getInstance().findFileByIoFile(Files.createDirectories(dir.resolve("web")).toFile()), "/");
    ModifiableFacetModel model = FacetManager.getInstance(module).createModifiableModel();
    model.addFacet(facet);
    model.commit();
    XmlTagImpl group = new XmlTagImpl("jsp-property-group").addSubTag(new XmlTagImpl("url-pattern").addText("*.jsp"))
      .addSubTag(new XmlTagImpl("page-encoding").addText("ISO-8859-2")).addSubTag(new XmlTagImpl("include-prelude").addText("/WEB-INF/prelude.jspf"));
    // The file on disk is empty; its tag tree, registered below, is what carries the jsp-config.
    VirtualFile webXml = file("web/WEB-INF/web.xml", "");
    PsiManager.getInstance(project).addFile(webXml, new XmlFileImpl(project, webXml, XmlFileType.INSTANCE,
                                                                    new XmlTagImpl("web-app").addSubTag(new XmlTagImpl("jsp-config").addSubTag(group))));
    // The file's url is made the facet's web.xml descriptor, which ties the property group to
    // pages under the web root.
    facet.getDescriptorsContainer().getConfiguration().addConfigFile(DeploymentDescriptorsConstants.WEB_XML_META_DATA, webXml.getUrl());
  }

  @Test
  void charsetComesFromWebXmlBeforeThePageDirective() throws Exception {
    String directive = "<%@ page contentType=\"text/html; charset=UTF-16\" pageEncoding=\"UTF-8\" %>\n<html/>";
    Page inWebRoot = new Page("web/a.jsp", directive, new XmlTagImpl("html"));
    Page outside = new Page("pages/b.jsp", directive, new XmlTagImpl("html"));
    Page contentTypeOnly = new Page("pages/c.jsp", "<%-- x --%><%@ page contentType=\"text/html;charset=UTF-16\" %>", new XmlTagImpl("html"));

    // A page in the web root takes ISO-8859-2 from web.xml over its own pageEncoding; outside it
    // pageEncoding UTF-8 beats the contentType charset; a contentType alone gives UTF-16 even
    // after a comment; no directive gives null.
    assertEquals(Charset.forName("ISO-8859-2"), detect(inWebRoot));
    assertEquals(Charset.forName("UTF-8"), detect(outside));
    assertEquals(Charset.forName("UTF-16"), detect(contentTypeOnly));
    assertNull(detect(new Page("pages/d.jsp", "<html/>", new XmlTagImpl("html"))));
  }

  private Charset detect(Page page) throws Exception {
    // Detection takes the page text as an argument, so the test reads it from disk.
    String text = Files.readString(Path.of(page.getVirtualFile().getPath()));
    return JspUtil.detectCharsetAsPerJspSpec(project, page.getVirtualFile(), text, NewJspLanguage.INSTANCE);
  }

  @Test
  void includedFilesAreThePreludesAndTheIncludesOfIncludes() throws Exception {
    Page prelude = new Page("web/WEB-INF/prelude.jspf", "", new XmlTagImpl("jsp:root"));
    Page page = new Page("web/a.jsp", "", new XmlTagImpl("html"));
    Page header = new Page("web/header.jspf", "", new XmlTagImpl("div"));
    Page menu = new Page("web/menu.jspf", "", new XmlTagImpl("ul"));
    Page unrelated = new Page("web/other.jspf", "", new XmlTagImpl("p"));
    JspFileIndex index = JspFileIndex.getInstance(project);
    // The includes form a cycle a.jsp, header, menu, back to a.jsp, while other.jspf includes menu
    // but is included by nothing.
    index.addInclude(page, header, 5);
    index.addInclude(header, menu, 7);
    index.addInclude(menu, page, 9);
    index.addInclude(unrelated, menu, 1);

    Set<BaseJspFile> included = JspUtil.collectAllIncludedFilesRecursively((BaseJspFile)page, true);
    // The result holds the prelude from web.xml, each file reached through the cycle, and a.jsp
    // itself, but not other.jspf.
    assertEquals(Set.of("prelude.jspf", "header.jspf", "menu.jspf", "a.jsp"), included.stream().map(BaseJspFile::getName).collect(Collectors.toSet()));
  }

  @Test
  void facesPagesAreKnownByTheirNamespaces() throws Exception {
    // A root tag that declares the JSF core namespace makes the page a faces page; a plain html
    // root does not.
    assertTrue(JspUtil.isFacesJsp(new Page("web/f.jsp", "", new XmlTagImpl("f:view").addAttribute("xmlns:f", JspUtil.JSF_CORE_TAGLIB_URI))));
    assertFalse(JspUtil.isFacesJsp(new Page("web/g.jsp", "", new XmlTagImpl("html"))));
  }
}
