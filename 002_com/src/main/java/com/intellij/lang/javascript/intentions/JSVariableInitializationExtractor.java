package com.intellij.lang.javascript.intentions;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Takes variables out of their var statement. An extracted variable leaves the statement; when it had an initializer
 * that did not move with it, an assignment "name = initializer;" takes its place in the order of the statement (in a loop header,
 * the assignment expression stays in the header, or goes before the loop when the header is not to be kept). The
 * variables that stay get a new keyword: one for all, or const for some and let for the others, split into statements
 * that keep their order. transform() returns what changed, for reformatting.
 */
public class JSVariableInitializationExtractor {
  private final JSVarStatement myStatement;
  private final List<JSVariable> myExtracted;
  private final Set<JSVariable> myDeleted = new LinkedHashSet<>();
  private Set<JSVariable> myConst;
  private JSVarStatement.VarKeyword myKeyword;
  private boolean myKeepInsideFor = true;

  public JSVariableInitializationExtractor(@NotNull List<JSVariable> extracted, @NotNull JSVarStatement statement) {
    myStatement = statement;
    myExtracted = new ArrayList<>(extracted);
  }

  /** Extracts the one variable from its statement. */
  public JSVariableInitializationExtractor(@NotNull JSVariable variable) {
    this(Collections.singletonList(variable), (JSVarStatement)variable.getParent());
  }

  /** The extracted variables whose initializer moved with them: they leave no assignment behind. */
  @NotNull
  public JSVariableInitializationExtractor deleteExtracted(@NotNull Collection<JSVariable> variables) {
    myDeleted.addAll(variables);
    return this;
  }

  /** The staying variables to declare const; the others become let. */
  @NotNull
  public JSVariableInitializationExtractor toBeConst(@NotNull Set<JSVariable> variables) {
    myConst = variables;
    return this;
  }

  /** The keyword of every staying variable. */
  @NotNull
  public JSVariableInitializationExtractor withNewKeyword(@NotNull JSVarStatement.VarKeyword keyword) {
    myKeyword = keyword;
    return this;
  }

  /** Whether the assignment of a variable of a loop header stays in the header (it goes before the loop otherwise). */
  @NotNull
  public JSVariableInitializationExtractor setKeepInsideFor(boolean keepInsideFor) {
    myKeepInsideFor = keepInsideFor;
    return this;
  }

  @NotNull
  public Collection<PsiElement> transform() {
    List<PsiElement> changed = new ArrayList<>();
    PsiElement loop = myStatement.getParent() instanceof JSForStatement || myStatement.getParent() instanceof JSForInStatement
                      ? myStatement.getParent() : null;
    List<String> assignments = new ArrayList<>();
    List<JSVariable> assigned = new ArrayList<>();
    for (JSVariable variable : myExtracted) {
      JSExpression initializer = variable.getInitializer();
      if (initializer != null && !myDeleted.contains(variable)) {
        assignments.add(variable.getName() + " = " + initializer.getText());
        assigned.add(variable);
      }
    }
    List<JSVariable> staying = new ArrayList<>();
    for (JSVariable variable : myStatement.getVariables()) {
      if (!myExtracted.contains(variable)) staying.add(variable);
    }

    if (loop != null && staying.isEmpty() && myKeepInsideFor) {
      // The header keeps the assignments as one expression in the statement's place.
      ASTNode expression = assignments.isEmpty() ? null
                                                 : JSChangeUtil.createExpressionFromText(myStatement.getProject(), String.join(", ", assignments));
      if (!assignments.isEmpty() && expression == null) return changed;
      if (expression != null) changed.add(myStatement.replace(expression.getPsi()));
      else myStatement.delete();
      return changed;
    }

    PsiElement anchor = loop != null ? loop : myStatement;
    List<PsiElement> statements = new ArrayList<>();
    for (String assignment : assignments) {
      ASTNode statement = JSChangeUtil.createStatementFromText(myStatement.getProject(), assignment + ";");
      // Without a parser for the new assignment the variable stays as it was rather than lose its initializer.
      if (statement == null) return changed;
      statements.add(statement.getPsi());
    }
    if (loop == null && !staying.isEmpty()) {
      // The assignments and the runs of staying variables of one keyword keep their order: each run but the last goes
      // into a copy before the statement, which keeps the last run, and the assignments after it follow it.
      JSVariable[] variables = myStatement.getVariables();
      List<JSVariable> run = new ArrayList<>();
      List<PsiElement> pending = new ArrayList<>();
      for (JSVariable variable : variables) {
        if (assigned.contains(variable)) pending.add(statements.get(assigned.indexOf(variable)));
        if (!staying.contains(variable)) continue;
        if (!run.isEmpty() && (!pending.isEmpty() || keywordOf(run.get(0)) != keywordOf(variable))) {
          JSVarStatement copy = (JSVarStatement)myStatement.copy();
          JSVariable[] copies = copy.getVariables();
          for (int i = 0; i < variables.length; i++) {
            if (!run.contains(variables[i])) copies[i].delete();
          }
          if (keywordOf(run.get(0)) != null) setKeyword(copy, keywordOf(run.get(0)));
          changed.add(myStatement.getParent().addBefore(copy, myStatement));
          myStatement.getParent().addBefore(new PsiWhiteSpaceImpl("\n"), myStatement);
          run.clear();
        }
        for (PsiElement statement : pending) {
          changed.add(myStatement.getParent().addBefore(statement, myStatement));
          myStatement.getParent().addBefore(new PsiWhiteSpaceImpl("\n"), myStatement);
        }
        pending.clear();
        run.add(variable);
      }
      for (JSVariable variable : variables) {
        if (!run.contains(variable)) variable.delete();
      }
      if (keywordOf(run.get(0)) != null) setKeyword(myStatement, keywordOf(run.get(0)));
      PsiElement previous = myStatement;
      for (PsiElement statement : pending) {
        PsiElement added = myStatement.getParent().addAfter(statement, previous);
        myStatement.getParent().addAfter(new PsiWhiteSpaceImpl("\n"), previous);
        previous = added;
        changed.add(added);
      }
      changed.add(0, myStatement);
      return changed;
    }
    PsiElement last = anchor;
    for (PsiElement statement : statements) {
      PsiElement added = loop != null ? anchor.getParent().addBefore(statement, anchor) : anchor.getParent().addAfter(statement, last);
      // Each assignment stands on its own line.
      anchor.getParent().addAfter(new PsiWhiteSpaceImpl("\n"), loop != null ? added : last);
      last = added;
      changed.add(added);
    }
    if (staying.isEmpty()) {
      myStatement.delete();
      return changed;
    }
    // A variable leaves with the comma beside it (see JSVariable.delete).
    for (JSVariable variable : myExtracted) variable.delete();
    if (myKeyword != null) {
      setKeyword(myStatement, myKeyword);
    }
    else if (myConst != null) {
      List<JSVariable> constVariables = new ArrayList<>();
      for (JSVariable variable : staying) {
        if (myConst.contains(variable)) constVariables.add(variable);
      }
      if (constVariables.size() == staying.size()) {
        setKeyword(myStatement, JSVarStatement.VarKeyword.CONST);
      }
      else if (!constVariables.isEmpty()) {
        // The const variables go into a copy before the statement, which keeps the let ones.
        JSVarStatement constStatement = (JSVarStatement)myStatement.copy();
        JSVariable[] copies = constStatement.getVariables();
        for (int i = 0; i < staying.size(); i++) {
          if (!constVariables.contains(staying.get(i))) copies[i].delete();
        }
        setKeyword(constStatement, JSVarStatement.VarKeyword.CONST);
        PsiElement added = myStatement.getParent().addBefore(constStatement, myStatement);
        myStatement.getParent().addBefore(new PsiWhiteSpaceImpl("\n"), myStatement);
        changed.add(added);
        for (JSVariable variable : constVariables) variable.delete();
        setKeyword(myStatement, JSVarStatement.VarKeyword.LET);
      }
      else {
        setKeyword(myStatement, JSVarStatement.VarKeyword.LET);
      }
    }
    changed.add(0, myStatement);
    return changed;
  }

  private JSVarStatement.VarKeyword keywordOf(@NotNull JSVariable variable) {
    if (myKeyword != null || myConst == null) return myKeyword;
    return myConst.contains(variable) ? JSVarStatement.VarKeyword.CONST : JSVarStatement.VarKeyword.LET;
  }

  private static void setKeyword(@NotNull JSVarStatement statement, @NotNull JSVarStatement.VarKeyword keyword) {
    for (PsiElement child = statement.getFirstChild(); child != null; child = child.getNextSibling()) {
      IElementType type = child.getNode() == null ? null : child.getNode().getElementType();
      if (type == JSTokenTypes.VAR_KEYWORD || type == JSTokenTypes.LET_KEYWORD || type == JSTokenTypes.CONST_KEYWORD) {
        IElementType newType = keyword == JSVarStatement.VarKeyword.CONST ? JSTokenTypes.CONST_KEYWORD
                               : keyword == JSVarStatement.VarKeyword.LET ? JSTokenTypes.LET_KEYWORD : JSTokenTypes.VAR_KEYWORD;
        child.replace(new LeafPsiElement(newType, keyword.name().toLowerCase()));
        return;
      }
    }
  }
}
