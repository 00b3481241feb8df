// Host stand-in: refactoring helpers of the script language: a declaration without initializer merged with the
// assignment of its variable right after it ("let a; a = 1;" becomes "let a = 1;").
package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;

public class JSRefactoringUtil {
  private JSRefactoringUtil() {
  }

  /** A statement of one variable without initializer, followed by an assignment of that variable. */
  public static class MergeDeclarationAndInitializationPredicate implements JSElementPredicate {
    @Override
    public boolean satisfiedBy(@NotNull PsiElement element) {
      return element instanceof JSVarStatement && findAssignment((JSVarStatement)element) != null;
    }
  }

  @Nullable
  private static JSAssignmentExpression findAssignment(@NotNull JSVarStatement statement) {
    JSVariable[] variables = statement.getVariables();
    if (variables.length != 1 || variables[0].getInitializer() != null || variables[0].getName() == null) return null;
    PsiElement next = statement.getNextSibling();
    while (next instanceof PsiWhiteSpace || next instanceof PsiComment) next = next.getNextSibling();
    if (!(next instanceof JSExpressionStatement)) return null;
    JSExpression expression = ((JSExpressionStatement)next).getExpression();
    if (!(expression instanceof JSAssignmentExpression)) return null;
    JSDefinitionExpression definition = ((JSAssignmentExpression)expression).getDefinitionExpression();
    return definition != null && variables[0].getName().equals(definition.getName()) && ((JSAssignmentExpression)expression).getROperand() != null
           ? (JSAssignmentExpression)expression : null;
  }

  /** Moves the assigned value into the declaration and deletes the assignment; the changed statement. */
  @NotNull
  public static Collection<PsiElement> mergeDeclarationAndAssignment(@NotNull JSVarStatement statement) {
    JSAssignmentExpression assignment = findAssignment(statement);
    if (assignment == null) return Collections.emptyList();
    JSVariable variable = statement.getVariables()[0];
    variable.add(new LeafPsiElement(JSTokenTypes.EQ, "="));
    variable.add(assignment.getROperand().copy());
    assignment.getParent().delete();
    return Collections.singletonList(statement);
  }
}
