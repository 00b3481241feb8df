// Host stand-in: an element of the program structure interface tree. Members have neutral defaults so that the
// parts' own stand-in elements implement only what they use.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface PsiElement extends UserDataHolder {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  @Nullable
  default Project getProject() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getProject();
  }

  @Nullable
  default PsiElement getParent() {
    return null;
  }

  default PsiElement[] getChildren() {
    return EMPTY_ARRAY;
  }

  @Nullable
  default PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getContainingFile();
  }

  @Nullable
  default String getText() {
    return null;
  }

  default boolean isValid() {
    return true;
  }

  @Nullable
  default TextRange getTextRange() {
    return null;
  }

  default int getTextOffset() {
    TextRange range = getTextRange();
    return range == null ? 0 : range.getStartOffset();
  }

  default int getTextLength() {
    String text = getText();
    return text == null ? 0 : text.length();
  }

  @Nullable
  default ASTNode getNode() {
    return null;
  }

  @Nullable
  default PsiElement getFirstChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[0];
  }

  @Nullable
  default PsiElement getLastChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[children.length - 1];
  }

  @Nullable
  default PsiElement getNextSibling() {
    return null;
  }

  @Nullable
  default PsiElement getPrevSibling() {
    return null;
  }

  default void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  default void acceptChildren(@NotNull PsiElementVisitor visitor) {
    for (PsiElement child : getChildren()) child.accept(visitor);
  }

  @Nullable
  default PsiReference getReference() {
    return null;
  }

  @NotNull
  default PsiReference[] getReferences() {
    PsiReference reference = getReference();
    return reference == null ? PsiReference.EMPTY_ARRAY : new PsiReference[]{reference};
  }

  @NotNull
  default PsiElement getNavigationElement() {
    return this;
  }

  /** The element this one was made from (for compiled code, its source); here the element itself. */
  @NotNull
  default PsiElement getOriginalElement() {
    return this;
  }

  /** The element's icon; the stand-in's elements have none. */
  @Nullable
  default Icon getIcon(int flags) {
    return null;
  }

  /** The element this one stands in for: for an injected file, the host element. */
  @Nullable
  default PsiElement getContext() {
    return getParent();
  }

  @NotNull
  default Language getLanguage() {
    return Language.ANY;
  }

  @Nullable
  default PsiManager getManager() {
    Project project = getProject();
    return project == null ? null : PsiManager.getInstance(project);
  }

  default PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
    throw new IncorrectOperationException("Cannot replace " + this);
  }
}
