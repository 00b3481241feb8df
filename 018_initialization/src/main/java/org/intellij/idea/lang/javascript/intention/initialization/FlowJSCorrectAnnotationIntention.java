/*
 * Adds a "// @flow" header to a Flow JavaScript file that lacks one, then tidies the comment the
 * caret was on. findMatchingElement can move the target to a preceding comment or JSDoc tag, and
 * isAvailable gates on the file not yet being flagged. processIntention inserts the header and
 * passes the old comment to updateComment, which deletes or rewrites it by parsing new Flow text.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.flow.FlowJSAnnotation;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.util.IncorrectOperationException;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSCorrectAnnotationIntention extends JSIntention {
  
  private static final JSElementPredicate PREDICATE = new FlowJsAnnotationPredicate();
  
  @Override
  protected @Nullable PsiElement findMatchingElement(@Nullable PsiElement element) {
    // When the caret sits just after a comment or JSDoc tag, that sibling becomes the candidate,
    // so an "@flow" written there can be acted on.
    if (element != null && (element.getPrevSibling() instanceof PsiComment || element.getPrevSibling() instanceof JSDocTag)) {
      return element.getPrevSibling();
    }
    return super.findMatchingElement(element);
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    // Offered only when the file is not already seen as Flow-annotated and the element's parent is
    // in the Flow JS dialect, so that parent must be non-null.
    if (!FlowJSAnnotation.isFlowAnnotation(element.getContainingFile()) &&
        element.getParent().getLanguage() == JavaScriptSupportLoader.FLOW_JS) {
      return PREDICATE.satisfiedBy(element);
    } else {
      return false;
    }
  }
  
  private PsiElement getSimpleComment(@NotNull Project project) {
    // Parsing the literal as Flow JS gives a tree whose PSI is the comment node to insert.
    ASTNode astNode =  JSChangeUtil.createJSTreeFromText(project, "// @flow", JavaScriptSupportLoader.FLOW_JS);    
    assert astNode != null;    
    return astNode.getPsi();
  }

  @Override
  protected void processIntention(@NotNull PsiElement element) throws IncorrectOperationException {
    // The original is kept because element is reassigned while climbing, and it is the comment to
    // clean up.
    PsiElement currentElement = element;
    
    // climb to the top-level element so the new "// @flow" comment goes at the start of the file
    while (!(element.getParent() instanceof PsiFile)) {
      element = element.getParent();
    }

    PsiElement parent = element.getParent();
    PsiElement firstChild = parent.getFirstChild();
    // Inserting before the first child puts the header above everything, including any leading
    // comments.
    parent.addBefore(getSimpleComment(element.getProject()), firstChild);

    PsiElement currentParent = currentElement.getParent();
    if (currentElement instanceof PsiCommentImpl) {
      updateComment((PsiCommentImpl)currentElement);
    } else if (currentParent instanceof JSDocComment || currentParent.getParent() instanceof JSDocComment) {
      if (currentParent.getParent() instanceof JSDocComment) {
        currentParent = currentParent.getParent();
      }
      updateComment((JSDocComment)currentParent);
    }
  }
  
  private @Nullable PsiElement createNewComment(@NotNull Project project, @NotNull String newText) {
    ASTNode astNode =  JSChangeUtil.createJSTreeFromText(project, newText, JavaScriptSupportLoader.FLOW_JS);
    return astNode != null ? astNode.getPsi() : null;
  }
  
  private void updateComment(@NotNull PsiComment comment) {
    String commentText = comment.getText();

    commentText = commentText.replace("@flow", "");
    commentText = commentText.replaceAll("[/* \n]", "");
    
    if (commentText.isEmpty()) {
      comment.delete();
    } else {    
      String[] elements = comment.getText().split("\n");    
      StringBuilder newElement = new StringBuilder();
      for (int i = 0; i < elements.length; i++) {
        String element = elements[i];
        boolean isFlow = false;
        if (element.contains("@flow")) {
          element = element.replace("@flow", "");
          isFlow = true;
        }
        // Drop a line only if it held "@flow" and nothing else but comment markers and spaces,
        // and it does not open or close a block comment.
        if (!isFlow || !element.replaceAll("[/* ]", "").isEmpty() || element.contains("/*") || element.contains("*/")) {
          newElement.append(element);
          // A newline follows each kept line except the last line of the original text.
          if (i < elements.length - 1) {
            newElement.append("\n");
          }
        }
      }
      PsiElement newComment = createNewComment(comment.getProject(), newElement.toString());
      // If the rebuilt text does not parse to a node, the original comment is left in place.
      if (newComment != null) {        
        comment.replace(newComment);
      }
            
    }   
  }

  @Override
  protected @NotNull JSElementPredicate getElementPredicate() {
    return PREDICATE;
  }
}
