/*
 * Tests the single class that stands for a JSP page in its Java view: parse builds the page tree,
 * parses the whole page text into that class and swaps it into the view, and each test then checks
 * the result. The tests cover the class's fixed name and methods, the order of statements in its
 * holder method, its supertype and the members added to it. Each test gets a new project rooted in
 * its own temporary directory.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.ASTNode;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.jsp.JspFileImpl;
import com.intellij.psi.impl.source.jsp.JspJavaFileImpl;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.jsp.JspElementTypeEx;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The page's class in its Java view: its fixed shape, its supertype from the page directive, its members. */
class JspClassTest {
  @TempDir Path dir;
  ProjectImpl project;

  @BeforeEach
  void project() throws Exception {
    // The module file, named after the temporary directory, holds an empty module and is written
    // before the project is built on that directory.
    Files.writeString(dir.resolve(dir.getFileName() + ".iml"), "<module/>");
    project = new ProjectImpl(dir);
  }

  /** A page with the given directive tags whose Java view is parsed from the given page text. */
  JspClassImpl parse(String name, String text, XmlTagImpl... directives) throws Exception {
    XmlTagImpl root = new XmlTagImpl("html");
    for (XmlTagImpl directive : directives) root.addSubTag(directive);
    // The page text goes to disk first so LocalFileSystem can find the file; the given directive
    // tags hang under an html root, so the class sees them as page tags and not as text.
    JspFileImpl page = new JspFileImpl(project, LocalFileSystem.getInstance().findFileByIoFile(Files.writeString(dir.resolve(name), text).toFile()),
                                       StdLanguages.JSP, root);
    // One leaf holds the whole page text under the declarations root type; the parse below turns
    // that text into the class tree.
    LeafPsiElement chameleon = new LeafPsiElement(JspElementTypeEx.JSP_JAVA_DECLARATIONS_ROOT, text);
    JspJavaFileImpl view = new JspJavaFileImpl(project, page.getViewProvider(), JspElementTypeEx.JSP_JAVA_DECLARATIONS_ROOT, chameleon);
    // The page gets its view before the parse, so that once the parsed node replaces the leaf the
    // page can report it as its Java class, as the assertion below checks.
    page.setJavaView(view);
    ASTNode parsed = JspElementTypeEx.JSP_JAVA_DECLARATIONS_ROOT.parseContents(chameleon);
    view.getNode().replaceChild(chameleon, parsed);
    assertSame(parsed, page.getJavaClass());
    // The parsed root of the declarations type is the page's class itself, as the assertSame above
    // shows.
    return (JspClassImpl)parsed;
  }

  /**
   * Nodes of this type are built as Field, because FieldType is a composite type whose
   * createCompositeNode returns one.
   */
  static final IElementType FIELD = new FieldType();

  static final class FieldType extends IElementType implements ICompositeElementType {
    FieldType() {
      super("TEST_FIELD", StdLanguages.JAVA);
    }

    @NotNull
    @Override
    public ASTNode createCompositeNode() {
      return new Field();
    }
  }

  /** A field whose name is its text. */
  static final class Field extends CompositePsiElement implements PsiField {
    Field() {
      super(FIELD);
    }

    /**
     * One leaf of text name makes getName return it through getText: named("count") gives a field
     * named "count".
     */
    static Field named(String name) {
      Field field = new Field();
      field.rawAddChild(new LeafPsiElement(FIELD, name));
      return field;
    }

    @Override
    public String getName() {
      return getText();
    }

    @Override
    public PsiType getType() {
      return null;
    }

    @Override
    public PsiClass getContainingClass() {
      return null;
    }

    @Override
    public PsiModifierList getModifierList() {
      return null;
    }
  }

  @Test
  void theClassHasAFixedShapeAndAHolderOfThePageCode() throws Exception {
    // The page mixes template text, a declaration, an expression and a scriptlet; the holder
    // method keeps one statement for each, in page order.
    JspClassImpl jspClass = parse("index.jsp", "<p>a</p><%! int x; %><%= x %><% x++; %>");

    assertEquals("JspClass", jspClass.getName());
    assertNull(jspClass.getQualifiedName());
    assertEquals("Jsp class for index.jsp.", jspClass.toString());
    // The name is fixed: renaming throws rather than changing "JspClass".
    assertThrows(IncorrectOperationException.class, () -> jspClass.setName("Other"));
    assertFalse(jspClass.isInterface() || jspClass.isEnum() || jspClass.isAnnotationType());
    assertEquals(0, jspClass.getConstructors().length);
    assertFalse(jspClass.isWritable());

    JspHolderMethodImpl holder = jspClass.getHolderMethod();
    assertNotNull(holder);
    // The holder is the class's only method, and the declared int x gives no field here.
    assertArrayEquals(new Object[]{holder}, jspClass.getMethods());
    assertEquals(0, jspClass.getFields().length);
    // The holder's text is the whole page text, template parts included.
    assertEquals("<p>a</p><%! int x; %><%= x %><% x++; %>", holder.getText());
    List<IElementType> statements = new ArrayList<>();
    for (ASTNode statement : holder.getBody().getNode().getChildren(null)) statements.add(statement.getElementType());
    assertEquals(List.of(JspElementTypeEx.JSP_TEMPLATE_STATEMENT, JspElementTypeEx.JSP_CLASS_LEVEL_DECLARATION_STATEMENT,
                         JspElementTypeEx.JSP_EXPRESSION_STATEMENT, JspElementTypeEx.JSP_BLOCK_STATEMENT), statements);
  }

  @Test
  void aDirectiveAndACommentAreTemplateTextNotScriptlets() throws Exception {
    // The page directive and the JSP comment, even one that holds <% x %>, each become a template
    // statement; only the last scriptlet is a block statement.
    JspClassImpl jspClass = parse("directive.jsp", "<%@ page import=\"java.util.List\" %><%-- <% x %> --%><% x++; %>");
    List<IElementType> statements = new ArrayList<>();
    for (ASTNode statement : jspClass.getHolderMethod().getBody().getNode().getChildren(null)) statements.add(statement.getElementType());
    assertEquals(List.of(JspElementTypeEx.JSP_TEMPLATE_STATEMENT, JspElementTypeEx.JSP_TEMPLATE_STATEMENT, JspElementTypeEx.JSP_BLOCK_STATEMENT),
                 statements);
  }

  @Test
  void theSuperclassComesFromThePageDirectiveOrTheServletDefault() throws Exception {
    JspClassImpl plain = parse("plain.jsp", "text");
    // With no page directive, a .jsp page extends HttpServlet and its extends list points at no
    // attribute.
    assertEquals("javax.servlet.http.HttpServlet", plain.getExtendsList().getReferencedTypes()[0].getCanonicalText());
    assertNull(((JspExtendsList)plain.getExtendsList()).getAttribute());

    // A .tag file gets SimpleTagSupport as its default supertype.
    JspClassImpl tag = parse("item.tag", "text");
    assertEquals("javax.servlet.jsp.tagext.SimpleTagSupport", tag.getExtendsListTypes()[0].getCanonicalText());

    XmlTagImpl page = new XmlTagImpl("jsp:directive.page").addAttribute("extends", " my.Base ");
    // Of the two page directives only the second has extends; its value " my.Base " is trimmed to
    // my.Base, and the extends list keeps that very attribute.
    JspClassImpl extended = parse("extended.jsp", "text", new XmlTagImpl("jsp:directive.page").addAttribute("session", "false"), page);
    assertEquals("my.Base", extended.getExtendsList().getReferencedTypes()[0].getCanonicalText());
    assertSame(page.getAttribute("extends", null), ((JspExtendsList)extended.getExtendsList()).getAttribute());
    // The extends list is one object across calls, while getSupers stays empty even with a
    // supertype named.
    assertSame(extended.getExtendsList(), extended.getExtendsList());
    assertEquals(0, extended.getSupers().length);
  }

  @Test
  void addedMembersGoIntoTheDeclarationAndAreOfferedToResolve() throws Exception {
    JspClassImpl jspClass = parse("members.jsp", "a<%! %>b");
    // The new field goes into the existing empty declaration, so "a<%! %>b" becomes "a<%!count
    // %>b".
    PsiElement added = jspClass.add(Field.named("count"));
    assertInstanceOf(JspClassLevelDeclarationStatementImpl.class, added.getParent());
    assertEquals("a<%!count %>b", jspClass.getHolderMethod().getText());

    // The caches are cleared before the fields are read, so the lookups see the field added above.
    jspClass.clearCaches();
    assertEquals("count", jspClass.getFields()[0].getName());
    assertSame(added, jspClass.findFieldByName("count", true));

    List<PsiElement> offered = new ArrayList<>();
    // The processor accepts each element, so processDeclarations returns true and offers only the
    // added field; a processor that returns false makes it return false.
    assertTrue(jspClass.processDeclarations((element, state) -> offered.add(element), ResolveState.initial(), null, jspClass));
    assertEquals(List.<PsiElement>of(added), offered);
    assertFalse(jspClass.processDeclarations((element, state) -> false, ResolveState.initial(), null, jspClass));
  }
}
