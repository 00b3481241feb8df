/*
 * Builds server pages for tests from hand-made tag trees, registers each page with the project's
 * PsiManager, and writes its text to disk so documents and virtual files match the tree.
 * Expressions in attribute values are parsed separately and grafted under the value element, so
 * their parent chain runs through the attribute and tag. Path references for href and src values
 * are contributed once, when the class loads. A fixture is made per temporary directory; pages, el
 * and inspect then work against its project.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.lang.ASTNode;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.openapi.fileTypes.StdFileTypes;

import org.jetbrains.annotations.NotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Server pages of a test project, built as the host's page parser would give them: tag trees of page files, the
 * expressions of attribute values as children of the values, and the host's path references of href and src.
 */
final class PageFixture {
  /**
   * The core tag library URI; tests bind it to a prefix with xmlns attributes.
   */
  static final String JSTL = "http://java.sun.com/jsp/jstl/core";
  /**
   * Element type of the composite node that el creates to hang a parsed expression under an
   * attribute value.
   */
  private static final IElementType ATTRIBUTE_VALUE = new IElementType("JSP_ATTRIBUTE_VALUE", NewJspLanguage.INSTANCE);

  static {
    // the host's HTML support gives href and src values path references
    PluginRegistry.getInstance().registerExtension("com.intellij.psi.referenceContributor", new PsiReferenceContributor() {
      @Override
      public void registerReferenceProviders(@NotNull com.intellij.psi.PsiReferenceRegistrar registrar) {
        // Matches attribute values whose attribute is named href or src; values of other
        // attributes get no path references.
        registrar.registerReferenceProvider(new PsiElementPattern<>(XmlAttributeValue.class).and(
          (o, context) -> List.of("href", "src").contains(((com.intellij.psi.xml.XmlAttribute)((XmlAttributeValue)o).getParent()).getName())), new PsiReferenceProvider() {
          @NotNull
          @Override
          public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
            // Offset 1 places the references after the opening quote in the value element's text,
            // since getValue returns the text without quotes.
            return new FileReferenceSet(((XmlAttributeValue)element).getValue(), element, 1).getAllReferences();
          }
        });
      }
    });
  }

  final Path dir;
  final ProjectImpl project;

  PageFixture(Path dir) throws Exception {
    this.dir = dir;
    // A minimal module file named after the directory is written before the project is created on
    // that directory.
    Files.writeString(dir.resolve(dir.getFileName() + ".iml"), "<module/>");
    project = new ProjectImpl(dir);
  }

  /** A page file of the tags, written to disk with its text. */
  final class Page extends XmlFileImpl implements JspFile {
    Page(String name, XmlTagImpl root) throws Exception {
      // The file must exist for the file system to find it, so an empty one is created first when
      // absent. The real text is written only after the superclass has built the tree from root.
      super(project, LocalFileSystem.getInstance().findFileByIoFile(dir.resolve(name).toFile().exists() ? dir.resolve(name).toFile()
                                                                                                          : Files.writeString(dir.resolve(name), "").toFile()),
            StdFileTypes.JSP, root);
      Files.writeString(dir.resolve(name), getText());
      // Registering makes lookups by this virtual file return this page object, which is what
      // inspections and fixes reach through the PsiManager.
      PsiManager.getInstance(project).addFile(getVirtualFile(), this);
    }

    @Override
    public PsiClass getJavaClass() {
      return null;
    }

    @NotNull
    @Override
    public FileViewProvider getViewProvider() {
      // A new view provider is built on each call over the page's virtual file.
      return new SingleRootFileViewProvider(PsiManager.getInstance(project), getVirtualFile());
    }
  }

  Page page(String name, XmlTagImpl root) throws Exception {
    return new Page(name, root);
  }

  static XmlTagImpl tag(String name, String... attributes) {
    XmlTagImpl tag = new XmlTagImpl(name);
    // Attributes come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
    // the last name.
    for (int i = 0; i < attributes.length; i += 2) tag.addAttribute(attributes[i], attributes[i + 1]);
    return tag;
  }

  /** The expression of the attribute's value, placed in the value as the page parser places it. */
  ELExpressionHolder el(XmlTag tag, String attribute) {
    XmlAttributeValue value = tag.getAttribute(attribute).getValueElement();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText(ELLanguage.INSTANCE, value.getValue());
    ASTNode holder = file.getNode().getFirstChildNode();
    CompositeElement valueNode = new CompositeElement(ATTRIBUTE_VALUE);
    valueNode.setPsi(value);
    valueNode.rawAddChild((com.intellij.psi.impl.source.tree.TreeElement)holder);
    return (ELExpressionHolder)holder.getPsi();
  }

  /** The problems the inspection reports on the element and everything below it. */
  static List<ProblemDescriptor> inspect(LocalInspectionTool inspection, PsiElement root) {
    ProblemsHolder holder = new ProblemsHolder(root.getContainingFile(), true);
    PsiElementVisitor visitor = inspection.buildVisitor(holder, true);
    walk(root, visitor);
    return holder.getResults();
  }

  /**
   * Depth-first and pre-order: each element is visited before its children, in getChildren order.
   */
  private static void walk(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    for (PsiElement child : element.getChildren()) walk(child, visitor);
  }

  /**
   * Fix names in the order the descriptor returns its fixes, which is the order the tests compare
   * against.
   */
  static List<String> fixNames(ProblemDescriptor problem) {
    return java.util.Arrays.stream(problem.getFixes()).map(com.intellij.codeInspection.LocalQuickFix::getName).toList();
  }
}
