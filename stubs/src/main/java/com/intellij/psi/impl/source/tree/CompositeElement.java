// Host stand-in: an inner node of the syntax tree; its element is made on first request by the factory it was
// given (the language's parser definition).
package com.intellij.psi.impl.source.tree;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class CompositeElement extends TreeElement {
  private final List<TreeElement> myChildren = new ArrayList<>();
  private Function<ASTNode, PsiElement> myPsiFactory;
  private PsiElement myPsi;

  public CompositeElement(@NotNull IElementType type) {
    super(type);
  }

  public void setPsiFactory(@Nullable Function<ASTNode, PsiElement> psiFactory) {
    myPsiFactory = psiFactory;
  }

  public void setPsi(@NotNull PsiElement psi) {
    myPsi = psi;
  }

  /** A copy with copies of the children; its element is made by the same factory. */
  @NotNull
  @Override
  public ASTNode copyElement() {
    CompositeElement copy = new CompositeElement(getElementType());
    copy.setPsiFactory(myPsiFactory);
    for (TreeElement child : myChildren) copy.rawAddChild((TreeElement)child.copyElement());
    return copy;
  }

  public void rawAddChild(@NotNull TreeElement child) {
    child.myParent = this;
    myChildren.add(child);
  }

  @Override
  public PsiElement getPsi() {
    // With no factory set, the element is a plain ASTWrapperPsiElement; the platform instead asks
    // the language's parser definition to make the element.
    if (myPsi == null) myPsi = myPsiFactory != null ? myPsiFactory.apply(this) : new ASTWrapperPsiElement(this);
    return myPsi;
  }

  @NotNull
  @Override
  public String getText() {
    StringBuilder text = new StringBuilder();
    for (TreeElement child : myChildren) text.append(child.getText());
    return text.toString();
  }

  @Nullable
  @Override
  public ASTNode getFirstChildNode() {
    return myChildren.isEmpty() ? null : myChildren.get(0);
  }

  @Nullable
  @Override
  public ASTNode getLastChildNode() {
    return myChildren.isEmpty() ? null : myChildren.get(myChildren.size() - 1);
  }

  @NotNull
  @Override
  public ASTNode[] getChildren(@Nullable TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (TreeElement child : myChildren) {
      if (filter == null || filter.contains(child.getElementType())) result.add(child);
    }
    return result.toArray(ASTNode.EMPTY_ARRAY);
  }

  @Nullable
  @Override
  public ASTNode findChildByType(@NotNull IElementType type) {
    for (TreeElement child : myChildren) {
      if (child.getElementType() == type) return child;
    }
    return null;
  }

  /**
   * The tree edits in this stub only relink parents and child lists, whereas the platform also
   * records each change and notifies listeners.
   */
  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    int index = myChildren.indexOf(oldChild);
    if (index < 0) throw new IllegalArgumentException(oldChild + " is not a child of " + this);
    TreeElement element = (TreeElement)newChild;
    if (element.myParent != null) element.myParent.myChildren.remove(element);
    element.myParent = this;
    myChildren.set(index, element);
    ((TreeElement)oldChild).myParent = null;
  }

  @Override
  public void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore) {
    TreeElement element = (TreeElement)child;
    if (element.myParent != null) element.myParent.myChildren.remove(element);
    int index = anchorBefore == null ? myChildren.size() : myChildren.indexOf(anchorBefore);
    if (index < 0) throw new IllegalArgumentException(anchorBefore + " is not a child of " + this);
    element.myParent = this;
    myChildren.add(index, element);
  }

  @Override
  public void removeChild(@NotNull ASTNode child) {
    if (!myChildren.remove(child)) throw new IllegalArgumentException(child + " is not a child of " + this);
    ((TreeElement)child).myParent = null;
  }

  @Override
  public void replaceAllChildrenToChildrenOf(@NotNull ASTNode anotherParent) {
    for (TreeElement child : myChildren) child.myParent = null;
    myChildren.clear();
    for (ASTNode child : anotherParent.getChildren(null)) {
      TreeElement element = (TreeElement)child;
      if (element.myParent != null) element.myParent.myChildren.remove(element);
      rawAddChild(element);
    }
  }

  /**
   * Moves the run of siblings from first to last (inclusive) into this node, before the anchor when before is
   * true and after it otherwise; with no anchor, "after" means at the start and "before" at the end. Returns
   * first.
   */
  public TreeElement addInternal(@NotNull TreeElement first, @Nullable ASTNode last, @Nullable ASTNode anchor,
                                 @Nullable Boolean before) {
    List<TreeElement> run = new ArrayList<>();
    for (ASTNode node = first; node != null; node = node.getTreeNext()) {
      run.add((TreeElement)node);
      if (node == last || node.getTreeParent() == null) break;
    }
    ASTNode anchorBefore;
    if (anchor == null) anchorBefore = Boolean.FALSE.equals(before) ? getFirstChildNode() : null;
    else anchorBefore = Boolean.FALSE.equals(before) ? anchor.getTreeNext() : anchor;
    for (TreeElement element : run) {
      if (element == anchorBefore) continue;
      addChild(element, anchorBefore);
    }
    return first;
  }

  @Nullable
  ASTNode sibling(@NotNull TreeElement child, int delta) {
    int index = myChildren.indexOf(child) + delta;
    return index >= 0 && index < myChildren.size() ? myChildren.get(index) : null;
  }

  int offsetOf(@NotNull TreeElement child) {
    int offset = 0;
    for (TreeElement element : myChildren) {
      if (element == child) return offset;
      offset += element.getTextLength();
    }
    throw new IllegalArgumentException(child + " is not a child of " + this);
  }
}
