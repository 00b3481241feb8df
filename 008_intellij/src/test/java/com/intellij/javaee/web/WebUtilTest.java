/*
 * Checks, against a project laid out in a JUnit temporary folder, how WebUtil turns files into web
 * paths under a facet's web roots and back, and which jsp-property-group entries of a registered
 * web.xml apply to a page. Each test lays out files, opens the facet through WebProjectFixture,
 * then adds a web root or builds and registers the descriptor before it queries. The helpers group
 * and page build the XML trees that the second test needs.
 */
package com.intellij.javaee.web;

import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.model.xml.web.JspPropertyGroup;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.jsp.WebDirectoryElement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Web paths of a facet's roots, and the JSP property groups of its web.xml that a page matches. */
class WebUtilTest {
  @TempDir Path myDir;

  @Test
  void pathsFollowTheWebRoots() throws Exception {
    // other/x.jsp lies under neither web nor assets, so its lookup is expected to give null.
    WebProjectFixture.layOut(myDir, "web/index.jsp", "assets/css/site.css", "other/x.jsp");
    WebFacet facet = WebProjectFixture.open(myDir);
    // With assets mapped to /static/, assets/css/site.css becomes /static/css/site.css: the root's
    // prefix plus the path relative to the root, without a doubled slash.
    facet.addWebRoot(WebProjectFixture.file(myDir.resolve("assets")), "/static/");
    Project project = facet.getModule().getProject();

    assertEquals("/static/css/site.css", WebUtil.findWebDirectoryByFile(WebProjectFixture.file(myDir.resolve("assets/css/site.css")), project).getPath());
    assertEquals("/", WebUtil.findWebDirectoryByFile(WebProjectFixture.file(myDir.resolve("web")), project).getPath());
    assertNull(WebUtil.findWebDirectoryByFile(WebProjectFixture.file(myDir.resolve("other/x.jsp")), project));
    // This is the reverse lookup from a web path to the folder; /static/js has no folder under
    // assets, so it gives null.
    WebDirectoryElement css = WebUtil.getWebUtil().findWebDirectoryElement("/static/css", facet);
    assertEquals(WebProjectFixture.file(myDir.resolve("assets/css")), css.getOriginalVirtualFile());
    assertTrue(css.isDirectory());
    assertNull(WebUtil.getWebUtil().findWebDirectoryElement("/static/js", facet));
  }

  @Test
  void pagesGetThePreludesAndCodasOfTheirGroups() throws Exception {
    WebProjectFixture.layOut(myDir, "web/WEB-INF/web.xml", "web/WEB-INF/prelude.jspf", "web/WEB-INF/coda.jspf", "web/admin/a.jsp", "web/b.jsp");
    WebFacet facet = WebProjectFixture.open(myDir);
    Project project = facet.getModule().getProject();
    // a.jsp matches both patterns and b.jsp matches only *.jsp. The coda path is padded with
    // spaces, so the expected /WEB-INF/coda.jspf shows that the path is trimmed.
    XmlTagImpl config = new XmlTagImpl("jsp-config")
      .addSubTag(group("*.jsp", "UTF-8", new XmlTagImpl("include-prelude").addText("/WEB-INF/prelude.jspf")))
      .addSubTag(group("/admin/*", "ISO-8859-1", new XmlTagImpl("include-coda").addText(" /WEB-INF/coda.jspf ")));
    new XmlFileImpl(project, WebProjectFixture.file(myDir.resolve("web/WEB-INF/web.xml")), XmlFileType.INSTANCE,
                    new XmlTagImpl("web-app").addAttribute("version", "3.0").addSubTag(config));
    // Registers web.xml's URL as the facet's web descriptor, which is where WebUtil reads the
    // jsp-config from.
    facet.getDescriptorsContainer().getConfiguration()
      .addConfigFile(DeploymentDescriptorsConstants.WEB_XML_META_DATA, WebProjectFixture.file(myDir.resolve("web/WEB-INF/web.xml")).getUrl());
    // The prelude is created as a PSI file so that resolving the reference can return this same
    // instance.
    PsiFile prelude = page(project, "web/WEB-INF/prelude.jspf");
    PsiFile admin = page(project, "web/admin/a.jsp");
    PsiFile plain = page(project, "web/b.jsp");

    List<PathReference> preludes = WebUtil.getPreludes(admin);
    assertEquals(List.of("/WEB-INF/prelude.jspf"), preludes.stream().map(PathReference::getPath).toList());
    assertSame(prelude, preludes.get(0).resolve());
    assertEquals(List.of("/WEB-INF/coda.jspf"), WebUtil.getCodas(admin).stream().map(PathReference::getPath).toList());
    // b.jsp matches only *.jsp, whose group has no coda.
    assertEquals(List.of(), WebUtil.getCodas(plain));

    List<String> encodings = new ArrayList<>();
    // Both groups match admin, and they are visited in document order: UTF-8 first.
    WebUtil.processMatchingJspGroups(admin, group -> encodings.add(group.getPageEncoding().getValue()));
    assertEquals(List.of("UTF-8", "ISO-8859-1"), encodings);
    encodings.clear();
    // The processor returns false after the first group, which stops the walk, so only UTF-8 is
    // collected.
    WebUtil.processMatchingJspGroups(admin, group -> !encodings.add(group.getPageEncoding().getValue()));
    assertEquals(List.of("UTF-8"), encodings);
  }

  /**
   * Builds a jsp-property-group whose children are url-pattern, page-encoding and the given
   * include tag, in that order.
   */
  private static XmlTagImpl group(String pattern, String encoding, XmlTagImpl include) {
    return new XmlTagImpl("jsp-property-group").addSubTag(new XmlTagImpl("url-pattern").addText(pattern))
      .addSubTag(new XmlTagImpl("page-encoding").addText(encoding)).addSubTag(include);
  }

  private PsiFile page(Project project, String path) {
    return new XmlFileImpl(project, WebProjectFixture.file(myDir.resolve(path)), XmlFileType.INSTANCE, new XmlTagImpl("jsp:root"));
  }
}
