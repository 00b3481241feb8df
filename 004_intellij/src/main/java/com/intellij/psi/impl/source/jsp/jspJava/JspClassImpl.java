/*
 * Presents a JSP or JSPX page as a synthetic Java class named "JspClass" whose members are the
 * declarations found inside its holder-method child, with its superclass taken from a page
 * directive. Member lists, the extends list and the child array are built lazily and cached in
 * volatile fields that clearCaches resets. Edits that add members go through
 * findOrCreateDeclStatement, which reuses an existing class-level declaration statement or parses
 * a small template page and inserts its statement into the holder method body. Text, range and
 * validity queries are answered by the enclosing JSP file. processDeclarations feeds resolution
 * with the class's own members, then its superclass, then the members of included pages.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.HierarchicalMethodSignature;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassInitializer;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiTypeParameterList;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.InheritanceImplUtil;
import com.intellij.psi.impl.PsiClassImplUtil;
import com.intellij.psi.impl.PsiFileFactoryImpl;
import com.intellij.psi.impl.PsiSuperMethodImplUtil;
import com.intellij.psi.impl.light.LightEmptyImplementsList;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.psi.impl.source.jsp.JspFileImpl;
import com.intellij.psi.impl.source.jsp.JspJavaFileImpl;
import com.intellij.psi.impl.source.tree.ChangeUtil;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspElementTypeEx;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A class with no name identifier, braces, modifiers, type parameters or constructors; most
 * structural queries return null or empty arrays.
 */
public class JspClassImpl extends CompositePsiElement implements JspClass {
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.jspJava.JspClass");

  /**
   * Lazily built caches, filled without locking; concurrent first callers may each compute a
   * value, but each caller only ever sees a fully built object.
   */
  private volatile PsiElement[] myChildrenArray;
  private volatile JspExtendsList myExtendsList;
  private volatile List<PsiMember> myMembers;
  /**
   * Returned by getName for every JSP class; setName refuses to change it.
   */
  @NonNls private static final String JSPCLASS_SYNTHETIC_NAME = "JspClass";

  public JspClassImpl() {
    super(JspElementTypeEx.JSP_CLASS);
  }

  /**
   * Drops all three caches so members, children and the extends list are recomputed from the
   * current tree on next access.
   */
  @Override
  public void clearCaches() {
    super.clearCaches();
    myExtendsList = null;
    myChildrenArray = null;
    myMembers = null;
  }

  /**
   * Every member walk and every insertion starts from this child.
   */
  public JspHolderMethodImpl getHolderMethod() {
    return (JspHolderMethodImpl)findChildByType(JspElementTypeEx.HOLDER_METHOD);
  }

  /**
   * The class claims the whole page's range rather than the span of its own node.
   */
  public TextRange getTextRange() {
    return getJspxFile().getTextRange();
  }

  /**
   * Goes from the containing file through its view provider to the PSI of the base language, then
   * asks JspPsiUtil for the JSP file; without a containing file the result is null.
   */
  public JspFile getJspxFile() {
    final PsiFile psiFile = getContainingFile();
    if (psiFile != null) {
      FileViewProvider viewProvider = psiFile.getViewProvider();
      return (JspFile)JspPsiUtil.getJspFile(viewProvider.getPsi(viewProvider.getBaseLanguage()));
    }

    return null;
  }

  public PsiFile getContainingFile() {
    return SharedImplUtil.getContainingFile(this);
  }

  /**
   * Falls back to "Invalid JSP class" when no JSP file can be found.
   */
  public String toString() {
    JspFile jspxFile = getJspxFile();
    return jspxFile != null ? "Jsp class for " + jspxFile.getName() + "." : "Invalid JSP class";
  }

  /**
   * Java visitors see this element as a class; any other visitor treats it as a plain element.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) {
      ((JavaElementVisitor)visitor).visitClass(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  /**
   * The class cannot be copied on its own, so the whole page is copied and the class node of the
   * copy is returned.
   */
  public ASTNode copyElement() {
    JspFileImpl fileCopy = (JspFileImpl)getJspxFile().copy();
    return fileCopy.getJavaClass().getNode();
  }

  /**
   * The synthetic class has no package-qualified name.
   */
  public String getQualifiedName() {
    return null;
  }

  public boolean isInterface() {
    return false;
  }

  public boolean isAnnotationType() {
    return false;
  }

  public boolean isEnum() {
    return false;
  }


  /**
   * Uses the cached list when present; otherwise the first page directive carrying an extends
   * attribute wins. For example, with two page directives where only the second has
   * extends="Base", the second one supplies the list. With no such attribute, a default list is
   * built from the manager and whether the page is a tag page.
   */
  @NotNull
  public PsiReferenceList getExtendsList() {
    JspExtendsList extendsList = myExtendsList;
    if (extendsList != null) {
      return extendsList;
    }
    XmlTag[] pageDirectiveTags = getJspxFile().getDirectiveTagsInContext(JspDirectiveKind.PAGE);
    for (XmlTag pageDirectiveTag : pageDirectiveTags) {
      XmlAttribute extendsAttribute = pageDirectiveTag.getAttribute("extends", null);
      if (extendsAttribute != null) {
        extendsList = new JspExtendsList(extendsAttribute);
        myExtendsList = extendsList;
        return extendsList;
      }
    }

    extendsList = new JspExtendsList(getManager(), getJspxFile().isTagPage());
    myExtendsList = extendsList;
    return extendsList;
  }

  /**
   * A new empty list is created on every call; nothing is cached.
   */
  public PsiReferenceList getImplementsList() {
    return new LightEmptyImplementsList(getManager());
  }

  @NotNull
  public PsiClassType[] getExtendsListTypes() {
    return getExtendsList().getReferencedTypes();
  }

  @NotNull
  public PsiClassType[] getImplementsListTypes() {
    return PsiClassType.EMPTY_ARRAY;
  }

  /**
   * Resolves the first type of the extends list, so it expects that list to hold at least one
   * type; the result is null when that type does not resolve.
   */
  public PsiClass getSuperClass() {
    return getExtendsList().getReferencedTypes()[0].resolve();
  }

  public PsiClass[] getInterfaces() {
    return PsiClass.EMPTY_ARRAY;
  }

  /**
   * Holds one class at most, and is empty when the superclass does not resolve.
   */
  @NotNull
  public PsiClass[] getSupers() {
    final PsiClass superClass = getSuperClass();
    return superClass != null ? new PsiClass[]{superClass} : PsiClass.EMPTY_ARRAY;
  }

  @NotNull
  public PsiClassType[] getSuperTypes() {
    return getExtendsListTypes();
  }

  /**
   * Filters the cached member list, building a new array on each call; the order follows the
   * traversal in calcMembers.
   */
  @NotNull
  public PsiField[] getFields() {
    List<PsiMember> members = calcMembers();
    ArrayList<PsiField> fields = new ArrayList<PsiField>();
    for (PsiMember member : members) {
      if (member instanceof PsiField) fields.add((PsiField)member);
    }
    return fields.toArray(new PsiField[fields.size()]);
  }


  /**
   * The holder method is part of the result, since calcMembers always puts it first.
   */
  @NotNull
  public PsiMethod[] getMethods() {
    List<PsiMember> members = calcMembers();
    ArrayList<PsiMethod> methods = new ArrayList<PsiMethod>();
    for (PsiMember member : members) {
      if (member instanceof PsiMethod) methods.add((PsiMethod)member);
    }
    return methods.toArray(new PsiMethod[methods.size()]);
  }

  @NotNull
  public PsiMethod[] getConstructors() {
    return PsiMethod.EMPTY_ARRAY;
  }

  /**
   * Only classes declared directly in declaration statements are found, because calcMembers does
   * not look inside members.
   */
  @NotNull
  public PsiClass[] getInnerClasses() {
    List<PsiMember> members = calcMembers();
    List<PsiClass> classes = new ArrayList<PsiClass>();
    for (PsiMember member : members) {
      if (member instanceof PsiClass) classes.add((PsiClass) member);
    }
    return classes.toArray(new PsiClass[classes.size()]);
  }

  @NotNull
  public PsiClassInitializer[] getInitializers() {
    List<PsiMember> members = calcMembers();
    List<PsiClassInitializer> initializers = new ArrayList<PsiClassInitializer>();
    for (PsiMember member : members) {
      if (member instanceof PsiClassInitializer) initializers.add((PsiClassInitializer) member);
    }
    return initializers.toArray(new PsiClassInitializer[initializers.size()]);
  }

  @NotNull
  public PsiTypeParameter[] getTypeParameters() {
    return PsiTypeParameter.EMPTY_ARRAY;
  }

  /**
   * Inherited members are not merged in; the "all" variants return exactly the class's own
   * members.
   */
  @NotNull
  public PsiField[] getAllFields() {
    return getFields();
  }

  @NotNull
  public PsiMethod[] getAllMethods() {
    return getMethods();
  }

  @NotNull
  public PsiClass[] getAllInnerClasses() {
    return getInnerClasses();
  }

  /**
   * checkBases is ignored and only own fields are searched; the first field whose name equals the
   * argument is returned, and name must not be null.
   */
  public PsiField findFieldByName(String name, boolean checkBases) {
    PsiField[] fields = getFields();
    for (PsiField field : fields) {
      if (name.equals(field.getName())) return field;
    }
    return null;
  }

  public PsiMethod findMethodBySignature(PsiMethod patternMethod, boolean checkBases) {
    return PsiClassImplUtil.findMethodBySignature(this, patternMethod, checkBases);
  }

  @NotNull
  public PsiMethod[] findMethodsBySignature(PsiMethod patternMethod, boolean checkBases) {
    return PsiClassImplUtil.findMethodsBySignature(this, patternMethod, checkBases);
  }

  /**
   * checkBases is ignored; the holder method is included when its name matches.
   */
  @NotNull
  public PsiMethod[] findMethodsByName(String name, boolean checkBases) {
    PsiMethod[] allmethods = getMethods();
    ArrayList<PsiMethod> methods = new ArrayList<PsiMethod>();
    for (PsiMethod child : allmethods) {
      if (name.equals(child.getName()))
        methods.add(child);
    }
    return methods.toArray(new PsiMethod[methods.size()]);
  }

  @NotNull
  public List<Pair<PsiMethod, PsiSubstitutor>> findMethodsAndTheirSubstitutorsByName(String name, boolean checkBases) {
    return PsiClassImplUtil.findMethodsAndTheirSubstitutorsByName(this, name, checkBases);
  }

  @NotNull
  public List<Pair<PsiMethod, PsiSubstitutor>> getAllMethodsAndTheirSubstitutors() {
    return PsiClassImplUtil.getAllWithSubstitutorsByMap(this, PsiClassImplUtil.MemberType.METHOD);
  }

  /**
   * Linear search over own inner classes only; checkBases has no effect.
   */
  public PsiClass findInnerClassByName(String name, boolean checkBases) {
    PsiClass[] classes = getInnerClasses();
    for (PsiClass aClass : classes) {
      if (name.equals(aClass.getName())) return aClass;
    }
    return null;
  }

  public PsiJavaToken getLBrace() {
    return null;
  }

  public PsiJavaToken getRBrace() {
    return null;
  }

  public PsiIdentifier getNameIdentifier() {
    return null;
  }

  /**
   * The page itself acts as the scope of this class.
   */
  public PsiElement getScope() {
    return getJspxFile();
  }

  public boolean isInheritorDeep(PsiClass baseClass, PsiClass classToByPass) {
    return InheritanceImplUtil.isInheritorDeep(this, baseClass, classToByPass);
  }

  /**
   * Checks deeply only when checkDeep is set.
   */
  public boolean isInheritor(@NotNull PsiClass baseClass, boolean checkDeep) {
    return InheritanceImplUtil.isInheritor(this, baseClass, checkDeep);
  }

  /**
   * Always the same constant, whatever the page is called.
   */
  public String getName() {
    return JSPCLASS_SYNTHETIC_NAME;
  }

  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("There is no way to set up jsp class name");
  }

  public PsiClass getContainingClass() {
    return null;
  }

  @NotNull
  public Collection<HierarchicalMethodSignature> getVisibleSignatures() {
    return PsiSuperMethodImplUtil.getVisibleSignatures(this);
  }

  public PsiTypeParameterList getTypeParameterList() {
    return null;
  }

  public boolean hasTypeParameters() {
    return false;
  }

  public PsiDocComment getDocComment() {
    return null;
  }

  public boolean isDeprecated() {
    return false;
  }

  public PsiModifierList getModifierList() {
    return null;
  }

  public boolean hasModifierProperty(@NotNull String name) {
    return false;
  }

  /**
   * Each node from first onward is passed to encodeInformation before it moves, and the result is
   * decoded afterwards. The anchor only selects which declaration statement receives the nodes;
   * inside it they always go right after its first child node.
   */
  public TreeElement addInternal(TreeElement first, ASTNode last, ASTNode anchor, Boolean before) {
    ASTNode current = first;
    while (current != last && current != null) {
      ChangeUtil.encodeInformation((TreeElement)current);
      current = current.getTreeNext();
    }

    final JspClassLevelDeclarationStatementImpl declStatement = findOrCreateDeclStatement(anchor, before);
    return ChangeUtil.decodeInformation(declStatement.addInternal(first, last, declStatement.getFirstChildNode(), Boolean.FALSE));
  }

  /**
   * If no statement is met before the anchor, a new one is created near it. With an anchor, the
   * last statement collected is used; without one, the first is used, which is also the only one
   * collected in that case.
   */
  private JspClassLevelDeclarationStatementImpl findOrCreateDeclStatement(final ASTNode anchor, final Boolean before) {
    List<JspClassLevelDeclarationStatementImpl> declarationStatements = getAllDeclarationStatementsUntil(anchor);
    final JspClassLevelDeclarationStatementImpl firstDeclarationStatement;
    if (declarationStatements.isEmpty()) {
      firstDeclarationStatement = createDeclStatements(anchor, before);
    }
    else if (anchor != null) {
      firstDeclarationStatement = declarationStatements.get(declarationStatements.size() - 1);
    }
    else {
      firstDeclarationStatement = declarationStatements.get(0);
    }
    return firstDeclarationStatement;
  }

  /**
   * Plain JSP gets the new statement inserted before the nearest template statement around the
   * anchor, or appended to the holder body when there is none. JSPX instead places it after the
   * body's first element and marks the position that follows for reformatting.
   */
  private JspClassLevelDeclarationStatementImpl createDeclStatements(final ASTNode anchor, final Boolean before) {
    final Language language = getContainingFile().getViewProvider().getBaseLanguage();

    final boolean jspx = language == StdLanguages.JSPX;
    final JspClassLevelDeclarationStatementImpl firstDeclarationStatement =
      jspx ? createJspxTemplateDeclarationStatement() : createJspTemplateDeclarationStatement();

    if (!jspx) {
      JspTemplateStatementImpl anchorStatement = findNearestTemplateStatement((TreeElement)anchor, before);
      if (anchorStatement != null) {
        CodeEditUtil.addChild((CompositeElement)anchorStatement.getParent(), firstDeclarationStatement, anchorStatement);
      } else {
        CodeEditUtil.addChild((CompositeElement)getHolderMethod().getBody(), firstDeclarationStatement, null);
      }
    } else {
      PsiCodeBlock body = getHolderMethod().getBody();
      PsiElement firstBodyElement = body.getFirstBodyElement();
      final ASTNode anchor1 = firstBodyElement.getNode().getTreeNext();
      CodeEditUtil.addChild((CompositeElement)body, firstDeclarationStatement, anchor1);
      CodeEditUtil.markToReformatBefore(TreeUtil.findFirstLeaf(anchor1), false);
    }
    return firstDeclarationStatement;
  }

  /**
   * Parses a throwaway JSP file holding only an empty declaration block. The leaves at offset 0
   * and at the last offset are the opening and closing markers; both are tagged OUTER_OK as
   * copyable data so the flag goes with them into the real tree. The opening marker's parent is a
   * JspJavaComment whose parent is the declaration statement returned.
   */
  private JspClassLevelDeclarationStatementImpl createJspTemplateDeclarationStatement() {
    final String templateText = "<%!\n%>";
    final PsiFile file = ((PsiFileFactoryImpl)PsiFileFactory.getInstance(getProject()))
      .createFileFromText("foo.jsp", StdFileTypes.JSP, StdLanguages.JSP, StdLanguages.JAVA, templateText, -1, false, true);

    final ASTNode prefixLeaf = file.getNode().findLeafElementAt(0);
    prefixLeaf.putCopyableUserData(CodeEditUtil.OUTER_OK, Boolean.TRUE);
    final JspJavaComment prefix = (JspJavaComment)prefixLeaf.getTreeParent();
    final ASTNode suffixLeaf = file.getNode().findLeafElementAt(file.getNode().getTextLength() - 1);
    suffixLeaf.putCopyableUserData(CodeEditUtil.OUTER_OK, Boolean.TRUE);

    return (JspClassLevelDeclarationStatementImpl)prefix.getParent();
  }

  /**
   * The declaration is wrapped in a root element so the text parses as a JSPX document.
   */
  private JspClassLevelDeclarationStatementImpl createJspxTemplateDeclarationStatement() {
    final String prefix = "<root>";
    final String statementStart = "<jsp:declaration>";
    final String statementEnd = "</jsp:declaration>";

    final String templateText = prefix + statementStart + "\n" + statementEnd + "</root>";
    final PsiFile file = ((PsiFileFactoryImpl)PsiFileFactory.getInstance(getProject()))
      .createFileFromText("foo.jspx", StdFileTypes.JSPX, StdFileTypes.JSPX.getLanguage(), StdLanguages.JAVA, templateText, -1, false, true);

    // Offset prefix.length(), which is 6, is the first character of the jsp:declaration tag;
    // walking up from that leaf finds the statement, and the assert holds only if the template
    // parsed as expected.
    final JspClassLevelDeclarationStatementImpl statement = PsiTreeUtil.getParentOfType(
      file.getNode().findLeafElementAt(prefix.length()).getPsi(), JspClassLevelDeclarationStatementImpl.class, false);
    assert statement != null;
    final ASTNode statementNode = statement.getNode();
    // Offsets here are relative to the statement, so the first and last leaves are the
    // declaration's own opening and closing tags, not the root element's.
    final ASTNode prefixLeaf = statementNode.findLeafElementAt(0);
    prefixLeaf.putCopyableUserData(CodeEditUtil.OUTER_OK, Boolean.TRUE);
    final ASTNode suffixLeaf = statementNode.findLeafElementAt(statementNode.getTextLength() - 1);
    suffixLeaf.putCopyableUserData(CodeEditUtil.OUTER_OK, Boolean.TRUE);
    return statement;
  }

  /**
   * Searches in the requested direction first and falls back to the opposite direction; null only
   * when neither finds one.
   */
  private JspTemplateStatementImpl findNearestTemplateStatement(TreeElement anchor, Boolean before) {
    JspTemplateStatementImpl statement = doFindNearestTemplateStatement(anchor, before);
    if (statement != null) return statement;
    statement = doFindNearestTemplateStatement(anchor, !before);
    return statement;
  }

  /**
   * Without an anchor the walk starts at the last (or first) leaf of the holder method. The start
   * leaf itself is never checked because each loop turn steps before testing. It returns the
   * parent of the first outer-language leaf whose parent is a template statement, or null when the
   * leaves run out.
   */
  private JspTemplateStatementImpl doFindNearestTemplateStatement(TreeElement anchor, Boolean before) {
    ASTNode leaf = anchor;
    if (before) {
      if (leaf == null) leaf = TreeUtil.findLastLeaf(getHolderMethod());
      do {
        leaf = TreeUtil.prevLeaf(leaf);
        if (leaf instanceof OuterLanguageElement) {
          if (leaf.getTreeParent() instanceof JspTemplateStatement) {
            return (JspTemplateStatementImpl)leaf.getTreeParent();
          }
        }
      } while (leaf != null);
    }
    else {
      if (leaf == null) leaf = TreeUtil.findFirstLeaf(getHolderMethod());

      do {
        leaf = TreeUtil.nextLeaf(leaf);
        if (leaf instanceof OuterLanguageElement) {
          if (leaf.getTreeParent() instanceof JspTemplateStatement) {
            return (JspTemplateStatementImpl)leaf.getTreeParent();
          }
        }
      } while (leaf != null);
    }
    return null;
  }

  /**
   * The element is copied before insertion, and the returned PSI belongs to that copy, not to the
   * argument.
   */
  public PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException {
    final TreeElement elementCopy = ChangeUtil.copyToElement(element);

    final JspClassLevelDeclarationStatementImpl firstDeclarationStatement = findOrCreateDeclStatement(null, Boolean.FALSE);
    return ChangeUtil.decodeInformation(firstDeclarationStatement.addInternal(elementCopy, elementCopy, firstDeclarationStatement.getFirstChildNode(), Boolean.FALSE)).getPsi();
  }

  /**
   * The anchor only chooses which declaration statement is used; the copy still goes right after
   * that statement's first child node, not next to the anchor.
   */
  public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    final TreeElement elementCopy = ChangeUtil.copyToElement(element);

    final JspClassLevelDeclarationStatementImpl firstDeclarationStatement = findOrCreateDeclStatement(anchor.getNode(), Boolean.TRUE);
    return ChangeUtil.decodeInformation(firstDeclarationStatement.addInternal(elementCopy, elementCopy, firstDeclarationStatement.getFirstChildNode(), Boolean.FALSE)).getPsi();
  }

  /**
   * As with addBefore, the anchor selects a statement and does not fix the position inside it.
   */
  public PsiElement addAfter(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    final TreeElement elementCopy = ChangeUtil.copyToElement(element);

    final JspClassLevelDeclarationStatementImpl firstDeclarationStatement = findOrCreateDeclStatement(anchor.getNode(), Boolean.FALSE);
    return ChangeUtil.decodeInformation(firstDeclarationStatement.addInternal(elementCopy, elementCopy, firstDeclarationStatement.getFirstChildNode(), Boolean.FALSE)).getPsi();
  }

  /**
   * The containing Java file's import list, when present, is placed ahead of the node's own
   * children, so import resolution sees it as part of the class; the array is cached until
   * clearCaches.
   */
  @NotNull
  public PsiElement[] getChildren() {
    PsiElement[] children = myChildrenArray;
    if (children == null) {
      List<PsiElement> array = new ArrayList<PsiElement>();
      PsiFile psiJavaFile = getContainingFile();
      if (psiJavaFile instanceof PsiJavaFile) {
        PsiImportList importList = ((PsiJavaFile)psiJavaFile).getImportList();
        ContainerUtil.addIfNotNull(array, importList);
      }
      for (ASTNode child : getChildren(null)) {
        array.add(child.getPsi());
      }
      children = myChildrenArray = PsiUtilCore.toPsiElementArray(array);
    }
    return children;
  }

  /**
   * Validity follows the page, not this node.
   */
  public boolean isValid() {
    return getJspxFile().isValid();
  }

  /**
   * Reports read-only, and replace below returns null without changing anything.
   */
  public boolean isWritable() {
    return false;
  }

  public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
    return null;
  }

  public boolean textMatches(@NotNull CharSequence text) {
    return getJspxFile().textMatches(text);
  }

  public boolean textMatches(@NotNull PsiElement element) {
    return getJspxFile().textMatches(element);
  }

  @NotNull
  public char[] textToCharArray() {
    return getJspxFile().textToCharArray();
  }

  /**
   * The assert fails for nodes that are not direct children of this class.
   */
  public int getChildRole(ASTNode child) {
    LOG.assertTrue(child.getTreeParent() == this);

    // numeric role ids for class members, 0 for anything else
    final IElementType i = child.getElementType();
    if (i == JavaElementType.CLASS){
      return 3;
    }
    if (i == JavaElementType.FIELD) {
      return 4;
    }
    // Annotation methods share role 5 with ordinary methods.
    if (i == JavaElementType.METHOD || i == JavaElementType.ANNOTATION_METHOD) {
      return 5;
    }
    if (i == JavaElementType.CLASS_INITIALIZER) {
      return 6;
    }
    else {
      return 0;
    }
  }

  /**
   * Depth-first walk over a stack seeded with the holder method, which is itself the first member.
   * Reaching a declaration statement collects its direct PsiMember children and stops descending
   * there; any other element pushes all its children. Since the stack pops the last child first,
   * later statements come earlier: statements A then B under the holder yield B's members before
   * A's.
   */
  private List<PsiMember> calcMembers() {
    List<PsiMember> members = myMembers;
    if (members != null) {
      return members;
    }

    members = new ArrayList<PsiMember>();
    final JspHolderMethodImpl holderMethod = getHolderMethod();
    members.add(holderMethod);
    final Stack<PsiElement> processingQueue = new Stack<PsiElement>();
    processingQueue.add(holderMethod);
    while (!processingQueue.isEmpty()) {
      PsiElement element = processingQueue.pop();
      if (element instanceof JspClassLevelDeclarationStatement) {
        for (PsiElement child : element.getChildren()) {
          if (child instanceof PsiMember) members.add(((PsiMember)child));
        }
      } else {
        ContainerUtil.addAll(processingQueue, element.getChildren());
      }
    }

    myMembers = members;
    return members;
  }

  /**
   * Same stack walk, except that children of declaration statements are also pushed. An argument
   * equal to the holder counts as no anchor. Without an anchor the walk stops at the first
   * statement found; with one, every statement popped before the anchor is kept.
   */
  private List<JspClassLevelDeclarationStatementImpl> getAllDeclarationStatementsUntil(final ASTNode element) {
    List<JspClassLevelDeclarationStatementImpl> statements = new ArrayList<JspClassLevelDeclarationStatementImpl>();

    final Stack<PsiElement> processingQueue = new Stack<PsiElement>();
    final JspHolderMethodImpl holder = getHolderMethod();
    processingQueue.add(holder);

    ASTNode astNode = element == holder ? null : element;
    while (!processingQueue.isEmpty()) {
      final PsiElement element1 = processingQueue.pop();
      if (element1 == astNode) break;
      if (element1 instanceof JspClassLevelDeclarationStatementImpl) {
        statements.add((JspClassLevelDeclarationStatementImpl)element1);
        if (astNode == null) break;
      }
      ContainerUtil.addAll(processingQueue, element1.getChildren());
    }
    return statements;
  }

  /**
   * Own members except the holder method go to the processor first, then the superclass's
   * declarations, then the members of included pages. A false result from the processor at any
   * stage ends the walk and makes this return false.
   */
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     final PsiElement lastParent,
                                     @NotNull PsiElement place){
    final List<PsiMember> members = calcMembers();
    final JspHolderMethod holderMethod = getHolderMethod();
    for (PsiMember member : members) {
      if (member != holderMethod && !processor.execute(member, state)) return false;
    }
    final PsiClass[] supers = getSupers();
    for (PsiClass aSuper : supers) {
      if (!aSuper.processDeclarations(processor, state, lastParent, place)) return false;
    }

    // Members of included files are processed as well.
    class IncludesVisitor implements Processor<JspFile> {
      /**
       * Set once the processor rejects a member, so files visited later are refused and the outer
       * method can report the early stop.
       */
      boolean stop = false;

      public boolean process(final JspFile file) {
        if (stop) return false;

        // Included pages contribute their full member lists, holder method included, unlike the
        // filtering applied to this class's own members.
        final List<PsiMember> members = ((JspClassImpl)file.getJavaClass()).calcMembers();
        for (PsiMember member : members) {
          stop = !processor.execute(member, state);
          if (stop) return false;
        }
        return true;
      }
    }
    IncludesVisitor v = new IncludesVisitor();
    JspUtil.visitAllIncludedFilesRecursively(getJspxFile(), v, true);
    return !v.stop;
  }

  /**
   * Reports Java, although the element lives inside a JSP tree.
   */
  @NotNull
  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }

  public Icon getElementIcon(final int flags) {
    return PsiClassImplUtil.getClassIcon(flags, this, PlatformIcons.JSP_ICON);
  }

  /**
   * When this class sits in a copied Java view, it is equivalent to another JSP class exactly when
   * the copy's original file equals that class's parent. All other cases use the general class
   * equivalence check.
   */
  public boolean isEquivalentTo(final PsiElement another){
    if (another instanceof JspClassImpl) {
      final JspClassImpl aClass = (JspClassImpl)another;
      final PsiElement anotherParent = aClass.getParent();
      final PsiElement parent = getParent();
      if (parent instanceof JspJavaFileImpl && anotherParent instanceof JspJavaFileImpl) {
        final PsiFile originalFile = ((JspJavaFileImpl)parent).getOriginalFile();
        if (originalFile != parent) return originalFile.equals(anotherParent);
      }
    }

    return PsiClassImplUtil.isClassEquivalentTo(this, another);
  }

  /**
   * The use scope is computed as for any other class.
   */
  @NotNull
  public SearchScope getUseScope() {
    return PsiClassImplUtil.getClassUseScope(this);
  }
}
