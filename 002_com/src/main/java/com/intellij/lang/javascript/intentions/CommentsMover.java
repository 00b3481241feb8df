package com.intellij.lang.javascript.intentions;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the comments of a statement that a fix removes: the comments right before it (no blank line between) and the
 * one after it on its line are noted when the mover is made, and moved before the first of the new elements once the
 * statement is gone.
 */
public class CommentsMover {
  private final PsiElement myElement;
  private final List<PsiComment> myBeforeComments = new ArrayList<>();
  private final List<PsiComment> myAfterComments = new ArrayList<>();

  public CommentsMover(@NotNull PsiElement element) {
    myElement = element;
    for (PsiElement prev = element.getPrevSibling(); prev instanceof PsiComment || prev instanceof PsiWhiteSpace; prev = prev.getPrevSibling()) {
      if (prev instanceof PsiComment) {
        if (findAssociatedElementForComment((PsiComment)prev) != element) break;
        myBeforeComments.add(0, (PsiComment)prev);
      }
    }
    PsiElement next = element.getNextSibling();
    if (next instanceof PsiWhiteSpace && !next.getText().contains("\n")) next = next.getNextSibling();
    if (next instanceof PsiComment && findAssociatedElementForComment((PsiComment)next) == element) myAfterComments.add((PsiComment)next);
  }

  /**
   * The element a comment belongs to: the one before it on the same line, else the next one after it with no blank
   * line between (other comments aside); null when there is none.
   */
  @Nullable
  public static PsiElement findAssociatedElementForComment(@NotNull PsiComment comment) {
    PsiElement prev = comment.getPrevSibling();
    if (prev instanceof PsiWhiteSpace && !prev.getText().contains("\n")) prev = prev.getPrevSibling();
    if (prev != null && !(prev instanceof PsiComment) && !(prev instanceof PsiWhiteSpace) && !endsLine(comment.getPrevSibling())) return prev;
    for (PsiElement next = comment.getNextSibling(); next != null; next = next.getNextSibling()) {
      if (next instanceof PsiWhiteSpace) {
        if (next.getText().indexOf('\n') != next.getText().lastIndexOf('\n')) return null;
        continue;
      }
      if (!(next instanceof PsiComment)) return next;
    }
    return null;
  }

  private static boolean endsLine(@Nullable PsiElement whiteSpace) {
    return whiteSpace instanceof PsiWhiteSpace && whiteSpace.getText().contains("\n");
  }

  /** The first comment noted before the element; null when there is none. */
  @Nullable
  public PsiComment getFirstBeforeComment() {
    return myBeforeComments.isEmpty() ? null : myBeforeComments.get(0);
  }

  /**
   * Once the element has left the tree, moves its comments before the first of the elements (in text order) that is
   * still in a tree; the moved comments join the elements to reformat. Nothing moves while the element stays.
   */
  public void move(@NotNull Set<PsiElement> targets, @NotNull Collection<PsiElement> toReformat) {
    if (myElement.isValid() && myElement.getParent() != null) return;
    PsiElement target = null;
    for (PsiElement element : targets) {
      if (!element.isValid() || element.getParent() == null) continue;
      if (target == null || element.getTextRange().getStartOffset() < target.getTextRange().getStartOffset()) target = element;
    }
    if (target == null) return;
    List<PsiComment> comments = new ArrayList<>(myBeforeComments);
    comments.addAll(myAfterComments);
    for (PsiComment comment : comments) {
      if (comment.getParent() == null || comment.getNextSibling() == target) continue;
      PsiElement moved = target.getParent().addBefore(comment.copy(), target);
      target.getParent().addBefore(new com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl("\n"), target);
      deleteWithLineBreak(comment);
      toReformat.add(moved);
    }
  }

  private static void deleteWithLineBreak(@NotNull PsiComment comment) {
    PsiElement next = comment.getNextSibling();
    comment.delete();
    if (next instanceof PsiWhiteSpace && next.getParent() != null) next.delete();
  }
}
