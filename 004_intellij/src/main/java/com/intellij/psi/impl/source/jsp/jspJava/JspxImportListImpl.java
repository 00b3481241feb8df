/*
 * Presents the Java import list of a JSPX page as a PSI element built from XML markup rather than
 * parsed Java text. Statements are read from the "import" attributes of page directive tags, which
 * are found through the JSP view of the same file; each attribute is wrapped in a
 * JspxImportListAttribute that yields ordinary and static import statements. The attribute array
 * is cached until the next PSI modification, except in dumb mode, where it is recomputed on every
 * call with false passed for includes. Edits run the other way: adding writes into a directive tag
 * and then drops the cache so the new statement can be read back. The element has no text or AST
 * node of its own, and its parent, file, validity and writability all come from the Java root
 * file.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiImportStatementBase;
import com.intellij.psi.PsiImportStaticStatement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.impl.CheckUtil;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlChildRole;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.CachedValueBase;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspxImportListImpl extends PsiElementBase implements JspxImportList {
  /**
   * The Java PSI file this list belongs to; it is returned as parent and containing file and is
   * the way to reach the JSP view.
   */
  private final PsiFile myJavaRoot;
  /**
   * Rebuilt after any PSI modification count change, or right away after clearCaches.
   */
  private final CachedValue<JspxImportListAttribute[]> myImportAttributes;

  public JspxImportListImpl(PsiFile container) {
    myJavaRoot = container;
    myImportAttributes = createImportAttributesCachedValue();
  }

  /**
   * The provider always passes true for includes and depends on the global modification count, so
   * any PSI change forces a recompute on the next getValue.
   */
  private CachedValue<JspxImportListAttribute[]> createImportAttributesCachedValue() {
    return CachedValuesManager.getManager(getProject()).createCachedValue(
      () -> {
        final JspxImportListAttribute[] attributes = computeAttributes(true);
        return new CachedValueProvider.Result(attributes, PsiModificationTracker.MODIFICATION_COUNT);
      }, false);
  }

  /**
   * Wraps every "import" attribute that has an empty namespace or the JSP page namespace, in tag
   * order and then attribute order. A tag with two such attributes gives two entries, even though
   * getAllImportDirectives lists that tag only once.
   */
  private JspxImportListAttribute[] computeAttributes(boolean checkIncludes) {
    final List<JspxImportListAttribute> listAttributes = new ArrayList<>();
    final List<XmlTag> allImportDirectives = getAllImportDirectives(checkIncludes);
    for (XmlTag xmlTag : allImportDirectives) {
      for (XmlAttribute attribute : xmlTag.getAttributes()) {
        if ("import".equals(attribute.getName())) {
          final String namespace = attribute.getNamespace();
          if (namespace.isEmpty() || "http://java.sun.com/JSP/Page".equals(namespace)) {
            listAttributes.add(new JspxImportListAttribute(attribute, this));
          }
        }
      }
    }
    return listAttributes.toArray(new JspxImportListAttribute[listAttributes.size()]);
  }

  /**
   * Keeps page directive tags that have at least one qualifying import attribute. The break stops
   * a tag from being added twice when it has several.
   */
  private List<XmlTag> getAllImportDirectives(final boolean checkIncludes) {
    List<XmlTag> importStatements = new ArrayList<>();
    JspFile jspFile = getJspRoot();
    XmlTag[] directiveTags = jspFile.getDirectiveTags(JspDirectiveKind.PAGE, checkIncludes);
    for(XmlTag directiveTag: directiveTags) {
      for (XmlAttribute attribute : directiveTag.getAttributes()) {
        if ("import".equals(attribute.getName())) {
          final String namespace = attribute.getNamespace();
          if (namespace.isEmpty() || "http://java.sun.com/JSP/Page".equals(namespace)) {
            importStatements.add(directiveTag);
            break;
          }
        }
      }
    }
    return importStatements;
  }

  /**
   * The cast requires the base-language PSI of the shared view provider to be a JspFile.
   */
  private JspFile getJspRoot() {
    FileViewProvider viewProvider = myJavaRoot.getViewProvider();
    return (JspFile)viewProvider.getPsi(viewProvider.getBaseLanguage());
  }

  @Override
  @NotNull
  public PsiImportStatement[] getImportStatements() {
    final JspxImportListAttribute[] importAttributes = getImportAttributes();
    final List<JspxImportStatementImpl> importStatements = new ArrayList<>(importAttributes.length);
    for (JspxImportListAttribute importAttribute : importAttributes) {
      ContainerUtil.addAll(importStatements, importAttribute.getImportStatements());
    }
    // An empty result returns the shared EMPTY_ARRAY rather than a new array.
    return importStatements.isEmpty() ? PsiImportStatement.EMPTY_ARRAY : importStatements.toArray(new PsiImportStatement[importStatements.size()]);
  }

  /**
   * Synchronized so that clearing the cache and reading it cannot interleave between threads.
   */
  private synchronized JspxImportListAttribute[] getImportAttributes() {
    // in dumb mode the cache is dropped and included files are not looked at
    if (DumbService.getInstance(getProject()).isDumb()) {
      ((CachedValueBase)myImportAttributes).clear();
      // The dumb-mode result is not stored, so every call in dumb mode recomputes it.
      return computeAttributes(false);
    }
    return myImportAttributes.getValue();
  }

  @Override
  @NotNull
  public PsiImportStaticStatement[] getImportStaticStatements() {
    List<JspxStaticImportStatement> importStatements = new ArrayList<>();
    final JspxImportListAttribute[] importAttributes = getImportAttributes();
    for (JspxImportListAttribute importAttribute : importAttributes) {
      ContainerUtil.addAll(importStatements, importAttribute.getStaticImportStatements());
    }
    // Unlike getImportStatements, this always builds a new array, even when there are no static
    // imports.
    return importStatements.toArray(new PsiImportStaticStatement[importStatements.size()]);
  }

  @NotNull
  @Override
  public PsiImportStatementBase[] getAllImportStatements() {
    // Ordinary imports come first, then static imports, each in attribute order.
    return ArrayUtil.mergeArrays(getImportStatements(), getImportStaticStatements(), PsiImportStatementBase.ARRAY_FACTORY);
  }

  @Override
  public PsiImportStatement findSingleClassImportStatement(final String qName) {
    // The first statement in list order whose qualified name equals qName exactly is returned.
    return findImportStatement(qName);
  }

  @Nullable
  private PsiImportStatement findImportStatement(final String text) {
    for (PsiImportStatement importStatement : getImportStatements()) {
      if (text.equals(importStatement.getQualifiedName())) return importStatement;
    }
    return null;
  }

  @Override
  public PsiImportStatement findOnDemandImportStatement(final String packageName) {
    // An on-demand import's qualified name is the package's, without the ".*".
    for (PsiImportStatement importStatement : getImportStatements()) {
      if (importStatement.isOnDemand() && packageName.equals(importStatement.getQualifiedName())) return importStatement;
    }
    return null;
  }

  @Override
  public PsiImportStatementBase findSingleImportStatement(final String name) {
    // Only ordinary statements are searched, so a static import is never returned here.
    return findImportStatement(name);
  }

  @Override
  public boolean isReplaceEquivalent(final PsiImportList otherList) {
    final PsiImportStatement[] importStatements1 = getImportStatements();
    final PsiImportStatement[] importStatements2 = otherList.getImportStatements();
    if (importStatements1.length != importStatements2.length) return false;
    for (int i = 0; i < importStatements1.length; i++) {
      PsiImportStatement importStatement1 = importStatements1[i];
      PsiImportStatement importStatement2 = importStatements2[i];
      if (!Comparing.strEqual(importStatement1.getQualifiedName(), importStatement2.getQualifiedName())) return false;
    }
    return true;
  }

  @Override
  @NotNull
  public Language getLanguage() {
    return StdLanguages.JSPX;
  }

  @Override
  public PsiManager getManager() {
    return myJavaRoot.getManager();
  }

  @Override
  @NotNull
  public PsiElement[] getChildren() {
    // Only ordinary import statements are exposed as children; static imports are not.
    return getImportStatements();
  }

  @Override
  public PsiElement getParent() {
    return myJavaRoot;
  }

  @Override
  public PsiElement getNextSibling() {
    // Siblings are found by locating this element among the root file's top-level nodes, because
    // the element has no node of its own.
    ASTNode child = findThisElementInFileByTree();

    child = child != null ? child.getTreeNext():null;
    return child != null ? child.getPsi() : null;
  }

  @Override
  public PsiElement getPrevSibling() {
    ASTNode child = findThisElementInFileByTree();
    child = child != null ? child.getTreePrev() : null;
    return child != null ? child.getPsi() : null;
  }

  @Nullable
  private ASTNode findThisElementInFileByTree() {
    ASTNode child;
    // Linear scan that compares each child's PSI with this by identity; if nothing matches, child
    // ends up null.
    for (child = myJavaRoot.getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() == this) break;
    }
    return child;
  }

  @Override
  public PsiFile getContainingFile() {
    return myJavaRoot;
  }

  @Override
  public TextRange getTextRange() {
    // The list owns no text, so its range is empty and all offsets and lengths are zero.
    return TextRange.EMPTY_RANGE;
  }

  @Override
  public int getStartOffsetInParent() {
    return 0;
  }

  @Override
  public int getTextLength() {
    return 0;
  }

  @Override
  public PsiElement findElementAt(int offset) {
    return null;
  }

  @Override
  public PsiReference findReferenceAt(int offset) {
    return null;
  }

  @Override
  public int getTextOffset() {
    return 0;
  }

  @Override
  public String getText() {
    return "";
  }

  @NotNull
  public char[] textToCharArray() {
    return ArrayUtil.EMPTY_CHAR_ARRAY;
  }

  @Override
  public boolean textMatches(@NotNull CharSequence text) {
    // Returns false even for an empty sequence, although getText returns "".
    return false;
  }

  @Override
  public boolean textMatches(@NotNull PsiElement element) {
    return false;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Java visitors treat this element as an import list; every other visitor gets the generic
    // callback.
    if (visitor instanceof JavaElementVisitor) {
      ((JavaElementVisitor)visitor).visitImportList(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public PsiElement copy() {
    // The copy is a new wrapper over the same root with its own cache, not a detached tree.
    return new JspxImportListImpl(myJavaRoot);
  }

  @Override
  public PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException {
    if (!(element instanceof PsiImportStatement) && !(element instanceof PsiImportStaticStatement)) {
      // Only import and static import statements are accepted.
      throw new IncorrectOperationException("Cannot add anything but import statements into JSP import list: " + element);
    }

    XmlTag rootTag = getJspRoot().getRootTag();
    final PsiImportStatementBase importStatement = (PsiImportStatementBase)element;
    final boolean isStatic = importStatement instanceof PsiImportStaticStatement;
    String qualifiedName;
    if (isStatic) {
      PsiJavaCodeReferenceElement reference = importStatement.getImportReference();
      assert reference != null;
      // For a static import, the written name is the canonical text of its reference.
      qualifiedName = reference.getCanonicalText();
    } else {
      qualifiedName = ((PsiImportStatement)importStatement).getQualifiedName();
    }

    // False is passed for includes, so the anchor is chosen only from directives returned without
    // included files.
    final XmlTag lastImportDirective = findLastImportDirective();
    final CodeStyleSettings codeStyleSettings = CodeStyleSettingsManager.getInstance(getProject()).getCurrentSettings();
    // In comma-separated mode the import is appended to the last directive's attribute. For
    // example, "java.util.List" plus a static on-demand import of java.lang.Math becomes
    // "java.util.List, static java.lang.Math.*".
    if (codeStyleSettings.JSP_PREFER_COMMA_SEPARATED_IMPORT_LIST && lastImportDirective != null) {
      final XmlAttribute attribute = lastImportDirective.getAttribute("import");
      // The tag was chosen because it has an import attribute.
      assert attribute != null;
      attribute.setValue(attribute.getValue() + ", " + (isStatic ? "static " : "") + qualifiedName + (importStatement.isOnDemand() ? ".*" : ""));
    } else {
      // Otherwise a new page directive is placed after the last import directive, or, when there
      // is none, at the end of the root tag's start tag. The directive is created within the XML
      // tag that encloses the anchor.
      final ASTNode anchor = lastImportDirective != null? lastImportDirective.getNode() : XmlChildRole.START_TAG_END_FINDER.findChild(rootTag.getNode());
      ASTNode parent = anchor == null ? null : TreeUtil.findParent(anchor, XmlElementType.XML_TAG);

      final XmlTag directive = getJspRoot().createDirective(parent != null ? (XmlTag)parent.getPsi() : null, JspDirectiveKind.PAGE);
      String text = qualifiedName + (importStatement.isOnDemand() ? ".*" : "");
      if (isStatic) text = "static " + text; 
      directive.setAttribute( "import", text);
      if (anchor != null) {
        // The directive is inserted next to the anchor under the anchor's own parent; with no
        // anchor it is appended to the root tag.
        anchor.getTreeParent().getPsi().addAfter(directive, anchor.getPsi());
      }
      else {
        rootTag.add(directive);
      }
    }

    // Dropping the cache makes the read-back below recompute from the edited tags.
    clearCaches();

    Object[] os = isStatic? getImportStaticStatements() : getImportStatements();
    // Returns the last statement of the matching kind, on the assumption that the new import sorts
    // last.
    return (PsiElement)os[os.length - 1];
  }

  /**
   * Called after every edit in this class so that readers never see the attribute array from
   * before the edit.
   */
  public void clearCaches() {
    ((CachedValueBase)myImportAttributes).clear();
  }

  @Nullable
  private XmlTag findLastImportDirective() {
    final List<XmlTag> importDirectives = getAllImportDirectives(false);
    // The last tag in the order getDirectiveTags returns them.
    return importDirectives.isEmpty() ? null : importDirectives.get(importDirectives.size()-1);
  }

  @Override
  public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    // Delegates to addRangeBefore, which always throws, so an anchored insert never succeeds; only
    // add writes.
    return addRangeBefore(element, element, anchor);
  }

  @Override
  public PsiElement addAfter(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    // Same as addBefore: it ends in addRangeAfter, which always throws.
    return addRangeAfter(element, element, anchor);
  }

  @Override
  public void checkAdd(@NotNull PsiElement element) throws IncorrectOperationException {

  }

  @Override
  public PsiElement addRange(PsiElement first, PsiElement last) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  @Override
  public PsiElement addRangeBefore(@NotNull PsiElement first, @NotNull PsiElement last, PsiElement anchor)
    throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  @Override
  public PsiElement addRangeAfter(PsiElement first, PsiElement last, PsiElement anchor)
    throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  @Override
  public void delete() throws IncorrectOperationException {
    // Deletes the ordinary statements one by one; the list element itself stays, since it has no
    // node.
    final PsiImportStatement[] importStatements = getImportStatements();
    for (PsiImportStatement importStatement : importStatements) {
      importStatement.delete();
    }
    clearCaches();
  }

  @Override
  public void checkDelete() throws IncorrectOperationException {
    // Writability is delegated, and isWritable forwards to the root file.
    CheckUtil.checkWritable(this);
  }

  @Override
  public void deleteChildRange(PsiElement first, PsiElement last) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  @Override
  public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
    // Only another import list can replace this one.
    if (!(newElement instanceof PsiImportList)) {
      throw new IncorrectOperationException("Can't replace import list with " + newElement);
    }

    final PsiImportList importList = (PsiImportList)newElement;
    final PsiImportStatement[] jspxImportStatements = getImportStatements();
    final PsiImportStatement[] importStatements = importList.getImportStatements();
                                                      
    // Splits the current statements into local ones and those reported as coming from an included
    // file. The cast requires every statement to be a JspxImportStatementImpl.
    final List<PsiImportStatement> localImports = new ArrayList<>(jspxImportStatements.length);
    final List<PsiImportStatement> includedImports = new ArrayList<>(jspxImportStatements.length);
    for (final PsiImportStatement e : jspxImportStatements) {
      final JspxImportStatementImpl statement = (JspxImportStatementImpl)e;
      if (statement.isForeignFileImport()) {
        includedImports.add(statement);
      } else {
        localImports.add(statement);
      }
    }
    
    // Incoming statements reuse local ones in order: each replaces the next local one, extra
    // incoming ones are added, and leftover local ones are deleted. With local [A, B, C] and
    // incoming [X, Y], A becomes X, B becomes Y and C is deleted.
    final Iterator<PsiImportStatement> iterator = localImports.iterator();
    for (PsiImportStatement statement : importStatements) {
      final PsiJavaCodeReferenceElement importReference = statement.getImportReference();
      // Incoming statements that have no reference are ignored.
      if (importReference == null) continue;
                                
      boolean skip = false;
      // An incoming import whose reference text equals that of an import from an included file is
      // skipped, so it is not duplicated locally.
      for (PsiImportStatement includedStatement : includedImports) {
        final PsiJavaCodeReferenceElement reference = includedStatement.getImportReference();
        if (reference != null && reference.getText().equals(importReference.getText())) {
          skip = true;
          break;
        }
      }
      if (skip) continue;

      if (iterator.hasNext()) {
        iterator.next().replace(statement);
      }
      else {
        // add clears the cache, but the iterator walks the localImports snapshot, so it is
        // unaffected.
        add(statement);
      }
    }
    // Local imports that were not reused are removed.
    while (iterator.hasNext()) {
      iterator.next().delete();
    }
    clearCaches();
    // Returns this wrapper, whose cache was cleared just before.
    return this;
  }

  @Override
  public boolean isValid() {
    // Validity, writability and physicality are all those of the root file.
    return myJavaRoot.isValid();
  }

  @Override
  public boolean isWritable() {
    return myJavaRoot.isWritable();
  }

  @Override
  public boolean isPhysical() {
    return myJavaRoot.isPhysical();
  }

  @Override
  @Nullable
  public ASTNode getNode() {
    // Having no node is why sibling lookup compares the PSI of the root's children with this.
    return null;
  }

  public String toString() {
    return "JspxImportList";
  }
}
