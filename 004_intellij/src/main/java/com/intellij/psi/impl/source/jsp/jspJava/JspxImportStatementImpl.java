/*
 * Represents one entry of a JSPX import-list attribute as a lightweight PSI element that has no
 * AST node and is not physical. Each statement holds a range into the attribute's value string.
 * getText slices that value, and getTextRange moves the range into file offsets. The qualified
 * name and the on-demand flag are parsed lazily from the text and cached until clearCaches resets
 * them, which replace does. Resolution tries a class first and, for on-demand imports, a package,
 * then wraps the result in a light reference whose parent is this statement. Deleting and
 * replacing go through the list attribute, using this statement's index in it.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.impl.CheckUtil;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.light.LightClassReference;
import com.intellij.psi.impl.light.LightPackageReference;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspxImportStatementImpl extends PsiElementBase implements JspxImportStatement {

  private final JspxImportList myImportList;
  private final JspxImportListAttribute myListAttribute;
  /**
   * Offsets relative to the attribute's value string, not to the file.
   */
  private final TextRange myTextRange;

  /**
   * Null means not yet computed.
   */
  private String myFqn = null;
  /**
   * Boxed so that null can mean not yet computed.
   */
  private Boolean myOnDemand = null;

  public JspxImportStatementImpl(@NotNull JspxImportList list, @NotNull JspxImportListAttribute importList, @NotNull TextRange textRange) {
    myImportList = list;
    myListAttribute = importList;
    myTextRange = textRange;
  }

  @NotNull
  @Override
  public String getQualifiedName() {
    if (myFqn == null) {
      String text = getText();
      //noinspection UnnecessaryLocalVariable
      String fqn = StringUtil.trimEnd(text, ".*");
      myFqn = fqn;
    }
    return myFqn;
  }

  @Override
  public boolean isOnDemand() {
    if (myOnDemand != null) return myOnDemand.booleanValue();
    //noinspection UnnecessaryLocalVariable
    String text = getText();
    // Only the last character is checked, so "java.util.*" yields true.
    boolean onDemand = StringUtil.endsWithChar(text, '*');
    myOnDemand = onDemand;
    return onDemand;
  }

  @Override
  public final PsiJavaCodeReferenceElement getImportReference() {
    PsiElement resolved = resolve();

    // What the text resolved to decides the kind of reference built.
    PsiJavaCodeReferenceElement ref = getResolvingReference(resolved);
    if (ref != null) return ref;

    // Fallback when nothing resolved: an unresolved class reference built from the raw text, with
    // its parent overridden to point back at this statement.
    return new LightClassReference(getManager(), getText(), getQualifiedName(), getResolveScope()) {
      @Override
      public PsiElement getParent() {
        return JspxImportStatementImpl.this;
      }
    };
  }

  @Nullable
  protected PsiJavaCodeReferenceElement getResolvingReference(PsiElement resolved) {
    if (resolved instanceof PsiPackage) {
      // The getParent override ties the light reference to this statement instead of a tree it
      // does not belong to.
      return new LightPackageReference(getManager(), (PsiPackage)resolved) {
        @Override
        public PsiElement getParent() {
          return JspxImportStatementImpl.this;
        }
      };
    }
    if (resolved instanceof PsiClass) {
      return new LightClassReference(getManager(), getQualifiedName(), (PsiClass)resolved) {
        @Override
        public PsiElement getParent() {
          return JspxImportStatementImpl.this;
        }
      };
    }
    return null;
  }

  public PsiElement resolve() {
    final PsiManager manager = getManager();
    String qName = getQualifiedName();
    // The class lookup runs first, so "java.util.Map.*" resolves to the class Map rather than to a
    // package.
    PsiClass aClass = JavaPsiFacade.getInstance(manager.getProject()).findClass(qName, getResolveScope());
    if (aClass != null) return aClass;

    // Only an on-demand import may name a package; a plain import that matches no class resolves
    // to null.
    if (isOnDemand()) {
      return JavaPsiFacade.getInstance(manager.getProject()).findPackage(qName);
    }

    return null;
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return StdFileTypes.JSPX.getLanguage();
  }

  @Override
  public PsiManager getManager() {
    return myImportList.getManager();
  }

  @NotNull
  @Override
  public PsiElement[] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public PsiElement getParent() {
    return myImportList;
  }

  @Override
  public PsiFile getContainingFile() {
    return myImportList.getContainingFile();
  }

  @Override
  public TextRange getTextRange() {
    myListAttribute.getImportStatements(); // make sure the attribute's statements are computed first
    XmlAttributeValue valueElement = myListAttribute.getAttribute().getValueElement();
    // If the attribute has no value element, an empty range at the end of the attribute is
    // returned.
    if (valueElement == null) {
      int endOffset = myListAttribute.getAttribute().getTextRange().getEndOffset();
      return new TextRange(endOffset, endOffset);
    }
    // The one added character is the opening quote before the value text. For example, if the
    // value element starts at 100, the range (0,9) becomes (101,110).
    return myTextRange.shiftRight(valueElement.getTextRange().getStartOffset() + 1);
  }

  @Override
  public int getStartOffsetInParent() {
    // This element sits in no real child list, so it has no offset within its parent.
    return -1;
  }

  @Override
  public int getTextLength() {
    myListAttribute.getImportStatements(); // make sure the attribute's statements are computed first
    return myTextRange.getLength();
  }

  @Override
  public PsiElement findElementAt(int offset) {
    // Without children, every offset maps to the statement itself.
    return this;
  }

  @Override
  public int getTextOffset() {
    return getTextRange().getStartOffset();
  }

  @Override
  public String getText() {
    // The range indexes the unquoted value, which matches how getTextRange adds one for the quote.
    return myTextRange.substring(myListAttribute.getAttribute().getValue());
  }

  @Override
  @NotNull
  public char[] textToCharArray() {
    return getText().toCharArray();
  }

  @Override
  public boolean textMatches(@NotNull CharSequence text) {
    return text.toString().equals(getText());
  }

  @Override
  public boolean textMatches(@NotNull PsiElement element) {
    return element.getText().equals(getText());
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Java visitors treat this as an ordinary import statement.
    if (visitor instanceof JavaElementVisitor) {
      ((JavaElementVisitor)visitor).visitImportStatement(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public PsiElement copy() {
    return null;
  }

  @Override
  public PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("Not supported");
  }

  @Override
  public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    throw new IncorrectOperationException("Not supported");
  }

  @Override
  public PsiElement addAfter(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    throw new IncorrectOperationException("Not supported");
  }

  @Override
  public void checkAdd(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("Not supported");
  }

  @Override
  public void delete() throws IncorrectOperationException {
    // getIndex locates this statement among the attribute's entries, and the attribute removes
    // that entry from its text.
    myListAttribute.delete(myListAttribute.getIndex(this));
  }

  @Override
  public void checkDelete() throws IncorrectOperationException {
    CheckUtil.checkWritable(this);
  }

  @Override
  public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
    // Only another import statement supplies a qualified name and on-demand flag.
    if (!(newElement instanceof PsiImportStatement)) {
      throw new IncorrectOperationException("Can't replace import statement with " + newElement);
    }

    PsiImportStatement importStatement = (PsiImportStatement)newElement;
    // For example, the name "java.util" with on-demand true becomes "java.util.*".
    String importText = importStatement.getQualifiedName() + (importStatement.isOnDemand() ? ".*" : "");

    myListAttribute.replace(myListAttribute.getIndex(this), importText);

    // Otherwise the cached name and flag would still describe the old text.
    clearCaches();

    return this;
  }

  public void clearCaches() {
    myFqn = null;
    myOnDemand = null;
  }

  @Override
  public boolean isValid() {
    // Valid only while the attribute still lists this statement.
    return myImportList.isValid() && myListAttribute.getIndex(this) != -1;
  }

  @Override
  public boolean isWritable() {
    return myImportList.isWritable();
  }

  @Override
  public boolean isPhysical() {
    return false;
  }

  @Override
  public String toString() {
    return "Jspx import " + getQualifiedName();
  }

  @Override
  public int hashCode() {
    // Hashing the qualified name stays consistent with equals, which requires equal names.
    return getQualifiedName().hashCode();
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof JspxImportStatement)) return false;
    JspxImportStatement other = (JspxImportStatement)object;
    PsiFile otherFile = other.getContainingFile();
    PsiFile file = getContainingFile();

    // Files are compared by identity, and the on-demand flag must match as well as the name.
    return file == otherFile &&
           isOnDemand() == other.isOnDemand() &&
           Comparing.strEqual(getQualifiedName(), other.getQualifiedName());
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  public boolean isForeignFileImport() {
    // True when the attribute declaring the import belongs to a different view provider from the
    // file this statement reports as its container.
    return getDeclarationFile().getViewProvider() != getContainingFile().getViewProvider();
  }

  public PsiFile getDeclarationFile() {
    // The file holding the attribute, which can differ from getContainingFile, since that comes
    // from the import list.
    return myListAttribute.getAttribute().getContainingFile();
  }
}
