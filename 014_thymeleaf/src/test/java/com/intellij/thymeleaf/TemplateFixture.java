/*
 * Tests build a fixture on a JUnit temp folder and assemble tag trees with tag. They attach a tree
 * to a named empty file with html, reach the expression file injected into an attribute with
 * injected, and pick elements out of it by exact text with find. tree renders an AST node as a
 * compact string for assertions. The constructor writes the module file into the folder before it
 * opens the project on that folder.
 */
package com.intellij.thymeleaf;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * A template project in a folder: one module, whose library (when asked) is the template engine's jar; templates are
 * built as stand-in tag trees and saved as (empty) files in the folder.
 */
final class TemplateFixture {
  /**
   * The Thymeleaf namespace URI that tests put on the root html tag's xmlns:th attribute.
   */
  static final String TH = "http://www.thymeleaf.org";
  static final String SEC = "http://www.thymeleaf.org/extras/spring-security";

  final Path dir;
  final ProjectImpl project;

  TemplateFixture(Path dir, boolean withLibrary) throws IOException {
    this.dir = dir;
    // Left empty without a library, so the module file then has no order entry at all.
    String library = "";
    if (withLibrary) {
      Path jar = Path.of(org.thymeleaf.context.AbstractContext.class.getProtectionDomain().getCodeSource().getLocation().getPath());
      library = "<orderEntry type=\"module-library\"><library><CLASSES><root url=\"jar://" + jar + "!/\"/></CLASSES></library></orderEntry>";
    }
    // The module file is named after the folder, for example a folder t1 gives t1.iml, and its
    // content root is the folder itself.
    Files.writeString(dir.resolve(dir.getFileName() + ".iml"),
                      "<module><component name=\"NewModuleRootManager\"><content url=\"file://$MODULE_DIR$\"/>" + library + "</component></module>");
    project = new ProjectImpl(dir);
  }

  static XmlTagImpl tag(String name, String... attributes) {
    XmlTagImpl tag = new XmlTagImpl(name);
    // Attributes come as name/value pairs, so tag("li", "th:text", "${x}") adds one attribute. An
    // odd count throws ArrayIndexOutOfBoundsException on the last name.
    for (int i = 0; i < attributes.length; i += 2) tag.addAttribute(attributes[i], attributes[i + 1]);
    return tag;
  }

  XmlFileImpl html(String name, XmlTagImpl root) throws IOException {
    // The file on disk stays empty; the PSI file gets its content from the given root tag, not
    // from the file's text.
    Path file = Files.writeString(dir.resolve(name), "");
    return new XmlFileImpl(project, LocalFileSystem.getInstance().findFileByIoFile(file.toFile()), HtmlFileType.INSTANCE, root);
  }

  /** The expression file injected into the tag's attribute. */
  PsiFile injected(XmlTag tag, String attribute) {
    XmlAttribute xmlAttribute = tag.getAttribute(attribute);
    // getAttribute gives null for an absent attribute, which then fails here. get(0) below throws
    // if nothing is injected into the value, and when there are several files only the first is
    // used.
    List<Pair<PsiElement, TextRange>> files = InjectedLanguageManager.getInstance(project).getInjectedPsiFiles(xmlAttribute.getValueElement());
    return (PsiFile)files.get(0).getFirst();
  }

  /**
   * Returns the first element, in findChildrenOfType order, whose text equals the given text
   * exactly; with no match it fails the test with the root's text in the message.
   */
  static <T extends PsiElement> T find(PsiElement root, Class<T> aClass, String text) {
    for (T element : PsiTreeUtil.findChildrenOfType(root, aClass)) {
      if (element.getText().equals(text)) return element;
    }
    throw new AssertionError("No " + aClass.getSimpleName() + " '" + text + "' in " + root.getText());
  }

  /** The tree as TYPE(children), tokens as their text, white space left out. */
  static String tree(ASTNode node) {
    if (node.getElementType() == TokenType.WHITE_SPACE) return "";
    // Error elements are checked before composites so that they always print as ERROR(text),
    // whatever their children.
    if (node instanceof PsiErrorElementImpl) return "ERROR(" + node.getText() + ")";
    if (!(node instanceof CompositeElement)) return node.getText();
    StringBuilder text = new StringBuilder(node.getElementType().toString()).append('(');
    String separator = "";
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      String childText = tree(child);
      // Children that print as empty, white space for example, are skipped, so separators fall
      // only between printed children: a composite X with tokens a and b gives "X(a b)", and one
      // with only white space gives "X()".
      if (childText.isEmpty()) continue;
      text.append(separator).append(childText);
      separator = " ";
    }
    return text.append(')').toString();
  }
}
