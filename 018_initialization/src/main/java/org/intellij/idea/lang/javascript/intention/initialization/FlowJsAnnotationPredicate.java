/*
 * Matches elements marked by a '@flow' comment: inside such a JSDoc tag or comment, such a comment
 * itself, or an element with a next sibling that directly follows one; the inherited var-statement
 * check is not used.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class FlowJsAnnotationPredicate extends JSVariablesWithInitializerPredicate {
  public boolean satisfiedBy(@NotNull final PsiElement element) {
    final PsiElement parent = element.getParent();
    if ((parent != null && (parent instanceof JSDocTag || parent instanceof JSDocComment)) || element instanceof PsiComment ||
        (element.getNextSibling() != null && element.getPrevSibling() instanceof PsiComment)) {
      if (parent != null && (parent instanceof JSDocTag || parent instanceof JSDocComment)) {
        if (parent.getText().contains("@flow")) {
          return true;
        }
      } else {
        PsiComment comment;
        if (element instanceof PsiComment) {
          comment = (PsiComment)element;
        } else {
          comment = (PsiComment)element.getPrevSibling();
        }
        if (comment.getText().contains("@flow")) {
          return true;
        }
      }
    }
    return false;
  }
}
