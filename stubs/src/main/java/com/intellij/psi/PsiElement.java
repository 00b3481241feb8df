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

  /** The element of the deepest node at the offset (relative to this element's start); null outside it. */
  @Nullable
  default PsiElement findElementAt(int offset) {
    ASTNode node = getNode();
    if (node == null || offset < 0 || offset >= node.getTextLength()) return null;
    int start = node.getStartOffset();
    ASTNode child = node;
    while (child.getFirstChildNode() != null) {
      ASTNode next = child.getFirstChildNode();
      while (next != null && next.getStartOffset() + next.getTextLength() <= start + offset) next = next.getTreeNext();
      if (next == null) break;
      child = next;
    }
    return child.getPsi();
  }

  /** Offers the declarations this element makes visible at the place; false when the processor stopped. */
  default boolean processDeclarations(@NotNull com.intellij.psi.scope.PsiScopeProcessor processor, @NotNull ResolveState state,
                                      @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    return true;
  }

  default PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
    throw new IncorrectOperationException("Cannot replace " + this);
  }

  /** Puts the element's node among this element's children before the anchor (at the end when null); returns it. */
  default PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) throws IncorrectOperationException {
    ASTNode node = getNode();
    ASTNode newNode = element.getNode();
    if (node == null || newNode == null) throw new IncorrectOperationException("Cannot add to " + this);
    node.addChild(newNode, anchor == null ? null : anchor.getNode());
    return newNode.getPsi();
  }

  /** Puts the element's node among this element's children after the anchor (first when null); returns it. */
  default PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) throws IncorrectOperationException {
    ASTNode node = getNode();
    if (node == null) throw new IncorrectOperationException("Cannot add to " + this);
    ASTNode next = anchor == null ? node.getFirstChildNode() : anchor.getNode().getTreeNext();
    return addBefore(element, next == null ? null : next.getPsi());
  }

  /** Takes this element's node out of its parent's children. */
  default void delete() throws IncorrectOperationException {
    ASTNode node = getNode();
    ASTNode parent = node == null ? null : node.getTreeParent();
    if (parent == null) throw new IncorrectOperationException("Cannot delete " + this);
    parent.removeChild(node);
  }

  /** Whether the element stands for the same thing as this one; here, whether it is this one. */
  default boolean isEquivalentTo(@Nullable PsiElement another) {
    return this == another;
  }

  /** Puts the element at the end of this element's children; returns it. */
  default PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException {
    return addBefore(element, null);
  }

  /** A copy of the element; the stand-in's elements cannot be copied unless they say otherwise. */
  default PsiElement copy() {
    throw new IncorrectOperationException("Cannot copy " + this);
  }

  /** Takes the children from first to last (both included) out of this element. */
  default void deleteChildRange(@NotNull PsiElement first, @NotNull PsiElement last) throws IncorrectOperationException {
    for (PsiElement e : siblingRange(first, last)) e.delete();
  }

  /** Puts the children from first to last (both included) before the anchor; returns the first one put. */
  default PsiElement addRangeBefore(@NotNull PsiElement first, @NotNull PsiElement last, @Nullable PsiElement anchor)
    throws IncorrectOperationException {
    PsiElement result = null;
    for (PsiElement e : siblingRange(first, last)) {
      PsiElement added = addBefore(e, anchor);
      if (result == null) result = added;
    }
    return result;
  }

  /** The siblings from first to last (both included), taken before any of them moves. */
  private static java.util.List<PsiElement> siblingRange(@NotNull PsiElement first, @NotNull PsiElement last) {
    java.util.List<PsiElement> range = new java.util.ArrayList<>();
    for (PsiElement e = first; e != null; e = e.getNextSibling()) {
      range.add(e);
      if (e == last) break;
    }
    return range;
  }

  /** Where the names used in the element are looked up: all the project's classes. */
  @NotNull
  default com.intellij.psi.search.GlobalSearchScope getResolveScope() {
    return com.intellij.psi.search.GlobalSearchScope.allScope(java.util.Objects.requireNonNull(getProject()));
  }

  /** Where the element may be used: its file. */
  @NotNull
  default com.intellij.psi.search.SearchScope getUseScope() {
    PsiFile file = getContainingFile();
    return file == null ? new com.intellij.psi.search.LocalSearchScope(this) : new com.intellij.psi.search.LocalSearchScope(file);
  }

  /** Whether the element lies in a file on disk (not in a copy or a fragment). */
  default boolean isPhysical() {
    return true;
  }

  default boolean isWritable() {
    return true;
  }

  default int getStartOffsetInParent() {
    PsiElement parent = getParent();
    TextRange range = getTextRange();
    TextRange parentRange = parent == null ? null : parent.getTextRange();
    return range == null || parentRange == null ? 0 : range.getStartOffset() - parentRange.getStartOffset();
  }

  /** The reference at the offset (relative to this element's start); null when none is there. */
  @Nullable
  default PsiReference findReferenceAt(int offset) {
    for (PsiReference reference : getReferences()) {
      if (reference.getRangeInElement().contains(offset)) return reference;
    }
    return null;
  }

  @NotNull
  default char[] textToCharArray() {
    String text = getText();
    return text == null ? new char[0] : text.toCharArray();
  }

  default boolean textMatches(@NotNull CharSequence text) {
    return text.toString().equals(getText());
  }

  default boolean textMatches(@NotNull PsiElement element) {
    return java.util.Objects.equals(element.getText(), getText());
  }

  /** Throws when the element cannot be added here. */
  default void checkAdd(@NotNull PsiElement element) throws IncorrectOperationException {
  }

  /** Throws when this element cannot be deleted. */
  default void checkDelete() throws IncorrectOperationException {
  }

  /** Puts the children from first to last (both included) at the end; returns the first one put. */
  default PsiElement addRange(PsiElement first, PsiElement last) throws IncorrectOperationException {
    return addRangeBefore(first, last, null);
  }

  /** Puts the children from first to last (both included) after the anchor; returns the first one put. */
  default PsiElement addRangeAfter(PsiElement first, PsiElement last, PsiElement anchor) throws IncorrectOperationException {
    PsiElement next = anchor == null ? getFirstChild() : anchor.getNextSibling();
    return addRangeBefore(first, last, next);
  }
}
