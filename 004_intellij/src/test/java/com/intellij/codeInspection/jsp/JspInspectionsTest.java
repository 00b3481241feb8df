/*
 * Runs the server-page inspections and the EL annotator over trees that PageFixture builds, then
 * checks which elements they report, the messages, and the names and effects of their quick fixes.
 * Each test gets a new fixture on its own temporary directory. Problems are collected by walking
 * the visitor over a subtree, and fixes are applied directly to the first matching descriptor. The
 * results are checked in the page document, in the tag tree or in the project's inspection
 * profile.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.jsp.unescapedEl.JspUnescapedElInspection;
import com.intellij.jsp.impl.CustomTagDescriptorBase;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.impl.source.jsp.jspXml.JspScriptlet;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.xml.XmlElementDescriptor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static com.intellij.codeInspection.jsp.PageFixture.*;
import static org.junit.jupiter.api.Assertions.*;

class JspInspectionsTest {
  @TempDir Path dir;
  PageFixture pages;

  /**
   * A new fixture per test, so pages, registered libraries and profile changes made by one test
   * are not seen by the next.
   */
  @BeforeEach
  void project() throws Exception {
    pages = new PageFixture(dir);
  }

  @Test
  void absolutePathsOfPlainTagsAreFlaggedAndPrefixedWithTheContextPath() throws Exception {
    // Kept in a variable so the test can check that the problem points at exactly this attribute's
    // value element.
    XmlTagImpl absolute = tag("a", "href", "/a");
    // Of the three links, only the plain tag's absolute href is expected to be flagged. The
    // relative href and the absolute href on the JSTL c:import are not, which gives one problem.
    XmlTagImpl root = tag("html", "xmlns:c", JSTL).addSubTag(absolute).addSubTag(tag("a", "href", "a")).addSubTag(tag("c:import", "href", "/b"));
    PageFixture.Page page = pages.page("index.jsp", root);

    List<ProblemDescriptor> problems = inspect(new JspAbsolutePathInspection(), page);
    assertEquals(1, problems.size());
    assertSame(absolute.getAttribute("href").getValueElement(), problems.get(0).getPsiElement());
    assertEquals(List.of("Add dynamic prefix"), fixNames(problems.get(0)));

    // The fix edits the page's text, so the result is read back through the page's document rather
    // than from the tag objects.
    problems.get(0).getFixes()[0].applyFix(pages.project, problems.get(0));
    Document document = PsiDocumentManager.getInstance(pages.project).getDocument(page);
    assertTrue(document.getText().contains("href=\"${pageContext.request.contextPath}/a\""), document.getText());
  }

  /** A scriptlet in a tag's body, as the page parser gives it. */
  static final class Scriptlet extends PsiElementBase implements JspScriptlet {
    final XmlTagImpl myTag;

    /**
     * Adding itself to the tag's children is what lets the inspection walk, which follows
     * getChildren, reach the scriptlet.
     */
    Scriptlet(XmlTagImpl tag) {
      myTag = tag;
      tag.addChild(this);
    }

    @Override
    public XmlTagImpl getParent() {
      return myTag;
    }

    @Override
    public String getText() {
      return "<% x++; %>";
    }

    @Override
    public void delete() {
      // Removing the child from the tag lets the scriptlet-removal fix be checked by counting the
      // tag's remaining children.
      myTag.removeChild(this);
    }
  }

  @Test
  void bodyContentMustSuitTheTagsContentType() throws Exception {
    // Text inside a tag whose content type is empty; the test expects this as the first problem.
    XmlTagImpl empty = tag("t:empty").setDescriptor(new CustomTagDescriptorBase("empty", XmlElementDescriptor.CONTENT_TYPE_EMPTY)).addText("text");
    // Same content type, but with only whitespace and a jsp:attribute subtag inside.
    XmlTagImpl blank = tag("t:empty").setDescriptor(new CustomTagDescriptorBase("empty", XmlElementDescriptor.CONTENT_TYPE_EMPTY)).addText("  ")
      .addSubTag(tag("jsp:attribute", "name", "a"));
    XmlTagImpl scriptless = tag("t:loop").setDescriptor(new CustomTagDescriptorBase("loop", CustomTagDescriptorBase.CONTENT_TYPE_SCRIPTLESS));
    XmlTagImpl root = tag("html", "xmlns:t", "urn:tags", "xmlns:jsp", "http://java.sun.com/JSP/Page").addSubTag(empty).addSubTag(blank).addSubTag(scriptless);
    // Two scriptlets inside a scriptless tag. After the fix on the second problem, the test
    // expects both to be gone.
    new Scriptlet(scriptless);
    new Scriptlet(scriptless);
    pages.page("body.jsp", root);

    List<ProblemDescriptor> problems = inspect(new JspTagBodyContentInspection(), root);
    // Three problems in all: the first is the text in the empty tag, and the second carries the
    // scriptlet-removal fix.
    assertEquals(3, problems.size());
    assertSame(empty, problems.get(0).getPsiElement());
    assertEquals("No content allowed inside tags with 'empty' content type", problems.get(0).getDescriptionTemplate());
    assertEquals(List.of("Remove scriptlet(s)"), fixNames(problems.get(1)));

    problems.get(1).getFixes()[0].applyFix(pages.project, problems.get(1));
    assertEquals(0, scriptless.getValue().getChildren().length);
  }

  @Test
  void unresolvedNamesAreReportedWithDeclarationFixes() throws Exception {
    // Two expressions in one EL file. user has no declaration, while the lambda's x is its own
    // parameter, so only user is expected to be reported.
    PsiFile file = PsiFileFactory.getInstance(pages.project).createFileFromText(ELLanguage.INSTANCE, "${user.name} ${(x) -> x + 1}");
    List<ProblemDescriptor> problems = inspect(new ELValidationInspection(), file);
    assertEquals(1, problems.size());
    assertEquals("user", problems.get(0).getPsiElement().getText());
    assertEquals("Cannot resolve variable 'user'", problems.get(0).getDescriptionTemplate());
    assertEquals(List.of("Declare the variable with <jsp:useBean>", "Declare the variable in a comment"), fixNames(problems.get(0)));
  }

  @Test
  void unescapedOutputIsReportedOutsideSafePlaces() throws Exception {
    // Only img's src holder is inspected for a problem. The c:out value and the equality
    // comparison in alt are checked further on to give none.
    XmlTagImpl img = tag("img", "src", "${user}");
    XmlTagImpl out = tag("c:out", "value", "${user}");
    XmlTagImpl compare = tag("img", "alt", "${a == b}");
    XmlTagImpl root = tag("html", "xmlns:c", JSTL).addSubTag(img).addSubTag(out).addSubTag(compare);
    pages.page("out.jsp", root);
    ELExpressionHolder unescaped = pages.el(img, "src");

    JspUnescapedElInspection inspection = new JspUnescapedElInspection();
    List<ProblemDescriptor> problems = inspect(inspection, unescaped);
    assertEquals(1, problems.size());
    assertEquals(List.of("Wrap in <out>", "Wrap in JSTL escapeXml() function", "Register <img src=\"\"> as safe place",
                         "Register <img> tag as safe place", "Register all tags from  as safe"), fixNames(problems.get(0)));
    assertEquals(List.of(), inspect(inspection, pages.el(out, "value")));
    assertEquals(List.of(), inspect(inspection, pages.el(compare, "alt")));

    // Fix index 2 registers the img src attribute as a safe place. The test then reads the
    // inspection back from the project's current profile by its short name to see the change.
    problems.get(0).getFixes()[2].applyFix(pages.project, problems.get(0));
    JspUnescapedElInspection profiled = (JspUnescapedElInspection)InspectionProjectProfileManager.getInstance(pages.project).getCurrentProfile()
      .getInspectionTool("JspUnescapedEl");
    assertEquals(List.of(), inspect(profiled, unescaped));
    // A different attribute of img is still reported, so the registration covers the src attribute
    // only and not the whole tag.
    assertEquals(1, inspect(profiled, pages.el(tag("img", "title", "${user}"), "title")).size());
  }

  @Test
  void functionCallsWithTheWrongNumberOfArgumentsAreMarked() throws Exception {
    String fn = "http://java.sun.com/jsp/jstl/functions";
    // A tag-library tree declaring one function, length, with a single Object parameter.
    XmlTagImpl library = tag("taglib").addSubTag(tag("function").addSubTag(tag("name").addText("length"))
                                                   .addSubTag(tag("function-signature").addText("int length(java.lang.Object)")));
    // Registered under the functions URI, which the page binds to the fn prefix, so fn:length
    // resolves to this declaration.
    com.intellij.psi.impl.source.jsp.JspManager.getInstance(pages.project).addTldFile(fn, pages.page("fn.tld", library));
    XmlTagImpl wrong = tag("img", "alt", "${fn:length(a, b)}");
    XmlTagImpl right = tag("img", "alt", "${fn:length(a)}");
    pages.page("count.jsp", tag("html", "xmlns:fn", fn).addSubTag(wrong).addSubTag(right));

    assertEquals(List.of("Mismatched number of parameters"), annotate(pages.el(wrong, "alt")));
    assertEquals(List.of(), annotate(pages.el(right, "alt")));
  }

  /**
   * Finds the EL annotator among the registered annotator extensions by the suffix of its class
   * name, and fails if none matches. It then runs the annotator on every element that PsiTreeUtil
   * finds below the holder and returns the messages in the order they were added.
   */
  static List<String> annotate(ELExpressionHolder holder) {
    com.intellij.lang.annotation.AnnotationHolder annotations = new com.intellij.lang.annotation.AnnotationHolder();
    com.intellij.psi.impl.source.jsp.el.ELAnnotator annotator = (com.intellij.psi.impl.source.jsp.el.ELAnnotator)
      com.intellij.ide.plugins.PluginRegistry.getInstance().<com.intellij.lang.LanguageExtensionPoint<?>>getExtensions("com.intellij.annotator", null)
        .stream().filter(ep -> ep.implementationClass.endsWith("ELAnnotator")).findFirst().orElseThrow().getInstance();
    for (com.intellij.psi.PsiElement element : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(holder, com.intellij.psi.PsiElement.class)) {
      annotator.annotate(element, annotations);
    }
    return annotations.getAnnotations().stream().map(com.intellij.lang.annotation.Annotation::getMessage).toList();
  }
}
