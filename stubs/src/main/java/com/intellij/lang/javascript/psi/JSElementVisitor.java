// Host stand-in: a visitor of the script language's elements; each visit defaults to the visit of its kind.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class JSElementVisitor extends PsiElementVisitor {
  public void visitJSElement(@NotNull JSElement node) {
    visitElement(node);
  }

  public void visitJSExpression(@NotNull JSExpression node) {
    visitJSElement(node);
  }

  public void visitJSCallExpression(@NotNull JSCallExpression node) {
    visitJSExpression(node);
  }

  public void visitJSBinaryExpression(@NotNull JSBinaryExpression node) {
    visitJSExpression(node);
  }

  public void visitJSConditionalExpression(@NotNull JSConditionalExpression node) {
    visitJSExpression(node);
  }

  public void visitJSVarStatement(@NotNull JSVarStatement node) {
    visitJSElement(node);
  }

  public void visitJSDocTagValue(@NotNull com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue tagValue) {
    visitElement(tagValue);
  }

  public void visitES6FromClause(@NotNull ES6FromClause fromClause) {
    visitJSElement(fromClause);
  }
}
