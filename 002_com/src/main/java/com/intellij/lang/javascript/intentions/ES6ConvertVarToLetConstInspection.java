package com.intellij.lang.javascript.intentions;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.inspections.JSInspection;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports the var keyword of var statements where let and const exist, with the fix that turns the statement into let
 * or const; only statements the fix can convert are reported. Also holds the scope rules the fix works by.
 */
public class ES6ConvertVarToLetConstInspection extends JSInspection implements ES6CoolRefactoring {
  /**
   * Where an element stands: the function around it (none at top level), the block statement around it inside that
   * function, and what a let or const in its place would be scoped by: the loop whose header declares it, else that
   * block.
   */
  static class ScopeInfo {
    boolean topLevel;
    JSNamedElement functionParent;
    PsiElement blockParent;
    PsiElement wrappingBlockParent;
    boolean isEmbedded;
  }

  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSVarStatement(@NotNull JSVarStatement node) {
        super.visitJSVarStatement(node);
        if (node.getVarKeyword() != JSVarStatement.VarKeyword.VAR || !ES6CoolRefactoring.isEs6Compatible(node)) return;
        ASTNode keyword = node.getNode().findChildByType(JSTokenTypes.VAR_KEYWORD);
        if (keyword == null) return;
        ES6ConvertVarToLetConstQuickFix fix = new ES6ConvertVarToLetConstQuickFix(node);
        if (fix.isAvailable(node.getProject(), null, node.getContainingFile())) {
          holder.registerProblem(keyword.getPsi(), JSBundle.message("js.convert.var.to.let.or.const.inspection.problem"), fix);
        }
      }
    };
  }

  @NotNull
  static ScopeInfo getScopeInformation(@NotNull PsiElement element) {
    ScopeInfo info = new ScopeInfo();
    JSFunction function = PsiTreeUtil.getParentOfType(element, JSFunction.class);
    info.functionParent = function;
    info.topLevel = function == null;
    info.isEmbedded = PsiTreeUtil.getParentOfType(element, JSEmbeddedContent.class) != null;
    for (PsiElement parent = element.getParent(); parent != null && parent != function; parent = parent.getParent()) {
      if (parent instanceof JSBlockStatement) {
        info.blockParent = parent;
        break;
      }
    }
    PsiElement statement = element instanceof JSVarStatement ? element : element.getParent() instanceof JSVarStatement ? element.getParent() : null;
    PsiElement loop = statement == null ? null : statement.getParent();
    info.wrappingBlockParent = loop instanceof JSForStatement || loop instanceof JSForInStatement ? loop : info.blockParent;
    return info;
  }

  /**
   * The other var declarations of the variable's name in the scope (its function, or the file at top level), nested
   * functions aside; false in the second place when the name is also declared otherwise there (a let, a const, a
   * parameter, a function), so the duplicates cannot become assignments.
   */
  @NotNull
  static Pair<List<JSVariable>, Boolean> findDuplicates(@NotNull JSVariable variable, @Nullable PsiElement scope, @Nullable PsiElement block) {
    List<JSVariable> duplicates = new ArrayList<>();
    String name = variable.getName();
    if (name == null || scope == null) return Pair.create(duplicates, true);
    boolean[] convertible = {true};
    collectDuplicates(scope, scope, variable, name, duplicates, convertible);
    return Pair.create(duplicates, convertible[0]);
  }

  private static void collectDuplicates(@NotNull PsiElement element, @NotNull PsiElement scope, @NotNull JSVariable variable, @NotNull String name,
                                        @NotNull List<JSVariable> duplicates, boolean[] convertible) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSFunction) {
        // A function declaring the name conflicts; the declarations inside it belong to its own scope.
        if (name.equals(((JSFunction)child).getName())) convertible[0] = false;
        continue;
      }
      if (child instanceof JSVariable && child != variable && name.equals(((JSVariable)child).getName())) {
        PsiElement parent = child.getParent();
        if (parent instanceof JSVarStatement && ((JSVarStatement)parent).getVarKeyword() == JSVarStatement.VarKeyword.VAR) {
          duplicates.add((JSVariable)child);
        }
        else {
          convertible[0] = false;
        }
      }
      collectDuplicates(child, scope, variable, name, duplicates, convertible);
    }
  }
}
