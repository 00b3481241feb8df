/*
 * Tests the import list of a JSPX page, whose Java imports are the values of the import attributes
 * of its page directives. imports builds a jsp:root tag with the JSP namespace and the given
 * directives, wraps the page in JavaView and builds the list on that view. The tests read imports
 * with their positions in the page, add imports under both settings of
 * JSP_PREFER_COMMA_SEPARATED_IMPORT_LIST, and delete one. Each test gets a new project, so a
 * setting changed in one test does not carry into the next.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.StdLanguages;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiImportStaticStatement;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.jsp.JspFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JspxImportListTest {
  @TempDir Path dir;
  ProjectImpl project;

  /** The page's Java view: a file whose view's main tree is the page. */
  final class JavaView extends PsiFileImpl {
    /**
     * The page whose view provider this view hands out, so that the import list reaches the page's
     * tags.
     */
    private final JspFileImpl myPage;

    JavaView(JspFileImpl page) {
      // The name is the page name plus ".java", e.g. "page123.jspx.java".
      super(project, page.getName() + ".java", null);
      myPage = page;
    }

    @NotNull
    @Override
    public FileViewProvider getViewProvider() {
      return myPage.getViewProvider();
    }
  }

  @BeforeEach
  void project() throws Exception {
    Files.writeString(dir.resolve(dir.getFileName() + ".iml"), "<module/>");
    project = new ProjectImpl(dir);
  }

  JspxImportListImpl imports(XmlTagImpl... directives) throws Exception {
    XmlTagImpl root = new XmlTagImpl("jsp:root").addAttribute("xmlns:jsp", "http://java.sun.com/JSP/Page");
    for (XmlTagImpl directive : directives) root.addSubTag(directive);
    // System.nanoTime in the name gives each page its own file, since a test calls imports more
    // than once.
    Path path = Files.writeString(dir.resolve("page" + System.nanoTime() + ".jspx"), "");
    VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(path.toFile());
    return new JspxImportListImpl(new JavaView(new JspFileImpl(project, file, StdLanguages.JSPX, root)));
  }

  static XmlTagImpl page(String imports) {
    return new XmlTagImpl("jsp:directive.page").addAttribute("import", imports);
  }

  @Test
  void pageDirectiveImportsAreJavaImports() throws Exception {
    // The value splits at commas with spaces trimmed into two plain imports and one static import;
    // the second directive has no import attribute and adds nothing.
    XmlTagImpl directive = page("java.util.*,  java.io.File , static java.lang.Math.max");
    JspxImportListImpl list = imports(directive, new XmlTagImpl("jsp:directive.page").addAttribute("session", "false"));

    PsiImportStatement[] statements = list.getImportStatements();
    assertEquals(List.of("java.util", "java.io.File"), Arrays.stream(statements).map(PsiImportStatement::getQualifiedName).toList());
    // "java.util.*" is an on-demand import whose qualified name drops the ".*", so a search for
    // java.io finds nothing, java.io.File being a single-class import.
    assertTrue(statements[0].isOnDemand());
    assertEquals(1, list.getImportStaticStatements().length);
    assertSame(statements[0], list.findOnDemandImportStatement("java.util"));
    assertNull(list.findOnDemandImportStatement("java.io"));
    assertSame(statements[1], list.findSingleClassImportStatement("java.io.File"));
    assertEquals("java.io.File", ((PsiClass)statements[1].getImportReference().resolve()).getQualifiedName());
    // Import ranges are offsets in the page text: the value element starts at its opening quote,
    // so java.io.File starts at valueStart + 1 + 14, the length of "java.util.*,  ".
    int valueStart = directive.getAttribute("import").getValueElement().getTextRange().getStartOffset();
    assertEquals(valueStart + 1 + "java.util.*,  ".length(), statements[1].getTextRange().getStartOffset());
  }

  @Test
  void importsAreAddedToTheLastDirectiveOrInANewOneAndDeleted() throws Exception {
    // This import comes from another page, so adding it to the list below copies it in.
    PsiImportStatement url = imports(page("java.net.URL")).getImportStatements()[0];

    XmlTagImpl directive = page("java.util.*, java.io.File");
    JspxImportListImpl list = imports(directive);
    // With comma-separated imports preferred, the import is appended to the value of the last
    // directive, giving "java.util.*, java.io.File, java.net.URL".
    CodeStyleSettingsManager.getInstance(project).getCurrentSettings().JSP_PREFER_COMMA_SEPARATED_IMPORT_LIST = true;
    assertEquals("java.net.URL", ((PsiImportStatement)list.add(url)).getQualifiedName());
    assertEquals("java.util.*, java.io.File, java.net.URL", directive.getAttributeValue("import"));

    // With the preference off, the second java.util lands outside this directive, which is why the
    // directive's value below no longer holds it; duplicates are kept.
    CodeStyleSettingsManager.getInstance(project).getCurrentSettings().JSP_PREFER_COMMA_SEPARATED_IMPORT_LIST = false;
    list.add(list.getImportStatements()[0]);
    assertEquals(List.of("java.util", "java.io.File", "java.net.URL", "java.util"),
                 Arrays.stream(list.getImportStatements()).map(PsiImportStatement::getQualifiedName).toList());

    // Deleting java.io.File takes the name and its comma out of the attribute value.
    list.getImportStatements()[1].delete();
    assertEquals("java.util.*, java.net.URL", directive.getAttributeValue("import"));
  }

  @Test
  void aStaticImportAddedToTheLastDirectiveStaysStatic() throws Exception {
    // A static import taken from another page is appended with its "static " prefix kept, and
    // comes back as a static statement.
    PsiImportStaticStatement math = imports(page("static java.lang.Math.*")).getImportStaticStatements()[0];

    XmlTagImpl directive = page("java.util.*");
    JspxImportListImpl list = imports(directive);
    CodeStyleSettingsManager.getInstance(project).getCurrentSettings().JSP_PREFER_COMMA_SEPARATED_IMPORT_LIST = true;
    assertTrue(list.add(math) instanceof PsiImportStaticStatement);
    assertEquals("java.util.*, static java.lang.Math.*", directive.getAttributeValue("import"));
  }
}
