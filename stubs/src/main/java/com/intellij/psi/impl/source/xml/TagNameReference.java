// Host stand-in: the reference of a tag's name to the declaration its descriptor names.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.XmlElementDescriptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TagNameReference implements PsiReference {
  protected final ASTNode myNameElement;
  protected final boolean myStartTagFlag;

  public TagNameReference(@NotNull ASTNode nameElement, boolean startTagFlag) {
    myNameElement = nameElement;
    myStartTagFlag = startTagFlag;
  }

  /** The tag whose name this is. */
  @Nullable
  public XmlTag getTagElement() {
    return PsiTreeUtil.getParentOfType(myNameElement.getPsi(), XmlTag.class, false);
  }

  @Override
  public PsiElement getElement() {
    XmlTag tag = getTagElement();
    return tag != null ? tag : myNameElement.getPsi();
  }

  @Override
  public TextRange getRangeInElement() {
    int start = myNameElement.getStartOffset() - getElement().getTextRange().getStartOffset();
    return new TextRange(start, start + myNameElement.getTextLength());
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    XmlTag tag = getTagElement();
    XmlElementDescriptor descriptor = tag == null ? null : tag.getDescriptor();
    return descriptor == null ? null : descriptor.getDeclaration();
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myNameElement.getText();
  }

  @Override
  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    // Always throws, whereas the real tag name reference renames the tag to the new name.
    throw new IncorrectOperationException("The tag name cannot be renamed here");
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    // Always throws, whereas the real reference can rebind the tag name to a declaration.
    throw new IncorrectOperationException("The tag name cannot be bound here");
  }

  @Override
  public boolean isReferenceTo(PsiElement element) {
    return element != null && element.equals(resolve());
  }

  @Override
  public boolean isSoft() {
    return false;
  }
}
