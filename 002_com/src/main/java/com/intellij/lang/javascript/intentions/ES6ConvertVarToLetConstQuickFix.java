/*
 * Converts a JavaScript var statement into let or const declarations, working both as an
 * inspection quick fix and as an editor intention. For each declared variable, defineFixActions
 * scans its references in the file. From them it decides whether the variable can stay in place or
 * must be hoisted into an enclosing block, function body or file, and whether it is never written
 * and may become const. applyFixImpl then inserts hoisted declarations through createDeclarations
 * and createLetStatement and rewrites the original statement with
 * JSVariableInitializationExtractor. Last, it merges generated declarations with their assignments
 * and reformats every element gathered in myToReformat. The chained setters change how the fix
 * decides, so they have to be called before invoke or applyFix.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.inspections.JSUnusedGlobalSymbolsInspection;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringArray;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSPostfixExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.refactoring.JSDefaultRenameProcessor;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * One instance serves both entry points, LocalQuickFix.applyFix and IntentionAction.invoke, and
 * both end in applyFixImpl.
 */
public class ES6ConvertVarToLetConstQuickFix implements LocalQuickFix, IntentionAction, HighPriorityAction {
  /**
   * A smart pointer lets the statement be found again after PSI edits; getElement can return null
   * once the statement is gone, which isAvailable and invoke check.
   */
  private final SmartPsiElementPointer<JSVarStatement> myPointer;
  /**
   * Elements created or changed by the fix, reformatted at the end of applyFixImpl; some may have
   * become invalid by then, so each one is checked first.
   */
  private final List<PsiElement> myToReformat;

  /**
   * When set, a const-forced variant stays available despite duplicates or a failed const check,
   * and failed duplicate handling does not stop the fix.
   */
  private boolean myForceFix;
  /**
   * When set, the fix stops if any variable would have to move, and duplicate declarations are not
   * converted, which makes a variable with duplicates fail unless the fix is forced.
   */
  private boolean myConservative;
  /**
   * Passed to canBeConst, where it decides what a search with too many occurrences yields.
   */
  private boolean myInBatch;
  /**
   * When true, the keyword is fixed for every variable instead of being chosen per variable.
   */
  private boolean myForceVariant;
  private boolean myForceConstVariant;
  //created declarations, used to place further ones and to merge them with assignments at the end
  private Set<PsiElement> myGeneratedLets = new HashSet<PsiElement>();

  public ES6ConvertVarToLetConstQuickFix(JSVarStatement varStatement) {
    myPointer = SmartPointerManager.getInstance(varStatement.getProject()).createSmartPsiElementPointer(varStatement);
    myToReformat = new SmartList<PsiElement>();
  }

  /**
   * Returns this so setters can be chained.
   */
  public ES6ConvertVarToLetConstQuickFix setForceFix(boolean value) {
    myForceFix = value;
    return this;
  }

  @Override
  public boolean startInWriteAction() {
    return true;
  }

  /**
   * true forces const and false forces let; it also switches getText to the matching message.
   */
  public ES6ConvertVarToLetConstQuickFix forceVariant(boolean constFlag) {
    myForceVariant = true;
    myForceConstVariant = constFlag;
    return this;
  }

  @NotNull
  @Nls
  public String getName() {
    return getText();
  }

  @Nls
  @NotNull
  public String getText() {
    // Forced variants name their keyword; the unforced fix uses the combined let-or-const text.
    if (myForceVariant) {
      String bundleKey = myForceConstVariant ? "js.convert.var.to.const.text" : "js.convert.var.to.let.text";
      return JSBundle.message(bundleKey);
    }
    else {
      return JSBundle.message("js.convert.var.to.let.or.const");
    }
  }

  /**
   * Unavailable once the pointed statement no longer exists.
   */
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    JSVarStatement node = myPointer.getElement();
    if (node == null) {
      return false;
    }
    return isAvailableImpl(node);
  }

  /**
   * Duplicates are searched in the file for top-level declarations and in the enclosing function
   * otherwise. Destructuring declarations are never offered, nor is any variable whose duplicate
   * search reports failure. A const-forced variant without myForceFix also needs no duplicates at
   * all and a full, non-quick canBeConst check that passes.
   */
  private boolean isAvailableImpl(JSVarStatement node) {
    ES6ConvertVarToLetConstInspection.ScopeInfo information = ES6ConvertVarToLetConstInspection.getScopeInformation(node);
    PsiElement scope = information.topLevel ? node.getContainingFile() : information.functionParent;
    boolean thereAreDuplicates = false;
    for (JSVariable variable : node.getVariables()) {
      if (variable.getParent() instanceof JSDestructuringArray || variable.getParent() instanceof JSDestructuringProperty) {
        return false;
      }
      Pair<List<JSVariable>, Boolean> duplicatesInfo =
        ES6ConvertVarToLetConstInspection.findDuplicates(variable, scope, information.blockParent);
      if (!duplicatesInfo.getSecond()) {
        return false;
      }
      // Accumulates over all variables: one variable with duplicates is enough.
      thereAreDuplicates |= !duplicatesInfo.getFirst().isEmpty();
    }
    if (myForceVariant && myForceConstVariant && !myForceFix) {
      if (thereAreDuplicates || !canBeConst(node, false, myInBatch)) {
        return false;
      }
    }
    return true;
  }

  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    JSVarStatement element = myPointer.getElement();
    // Also guards against a statement that still resolves but was invalidated.
    if (element != null && element.isValid()) {
      applyFixImpl(project, element);
    }
  }

  @Nls
  @NotNull
  public String getFamilyName() {
    return JSBundle.message("js.convert.var.to.let.or.const.family.name");
  }

  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // The descriptor points at the var keyword; the fix acts only when that keyword's parent is a
    // var statement.
    if (element.getNode().getElementType() == JSTokenTypes.VAR_KEYWORD && element.getParent() instanceof JSVarStatement) {
      applyFixImpl(project, (JSVarStatement)element.getParent());
    }
  }

  private void applyFixImpl(@NotNull Project project, JSVarStatement varStatement) {
    // Runs the availability checks again, because applyFix reaches this method without going
    // through isAvailable.
    if (!isAvailableImpl(varStatement)) return;

    // Built from the untouched statement before any edit; later it moves comments onto the
    // generated declarations.
    CommentsMover commentsMover = new CommentsMover(varStatement);
    JSVariable[] variables = varStatement.getVariables();

    List<Pair<JSVariable, Outcome>> moveList = new ArrayList<Pair<JSVariable, Outcome>>();
    Set<JSVariable> stayLet = new HashSet<JSVariable>();
    Set<JSVariable> stayConst = new HashSet<JSVariable>();
    // Each variable is sorted into one of three groups: moved elsewhere, staying as const, or
    // staying as let. A single unsuccessful outcome ends the fix for the whole statement.
    for(JSVariable variable : variables) {
      Outcome outcome = defineFixActions(variable);
      if (!outcome.success) return;
      if (outcome.moveUp) {
        moveList.add(Pair.create(variable, outcome));
        continue;
      }
      // Reads as (forced and const) or (unforced and canBeConst). For example, with let forced,
      // every staying variable goes to stayLet; unforced, a variable that is written somewhere
      // also goes to stayLet.
      if (myForceVariant && myForceConstVariant || !myForceVariant && outcome.canBeConst) {
        stayConst.add(variable);
      }
      else {
        stayLet.add(variable);
      }
    }
    // Conservative mode never moves declarations, so any needed move cancels the fix.
    if (myConservative && !moveList.isEmpty()) return;

    boolean moveFromFor = !moveList.isEmpty() &&
                          (varStatement.getParent() instanceof JSForStatement || varStatement.getParent() instanceof JSForInStatement);

    // A variable in a for or for-in header that has to move takes every other variable of that
    // header with it. All of them reuse the first mover's outcome and land in the same target, and
    // each is replaced in place by an assignment or a bare name, so none is declared const.
    if (moveFromFor) {
      for (Pair<JSVariable, Outcome> pair : moveList) {
        pair.second.canBeConst = false;
      }
      // Every header variable, including those that did not need to move, takes this first outcome
      // and so the same insertion target.
      Outcome outcome = moveList.get(0).second;

      moveList.addAll(ContainerUtil.map(stayConst, new Function<JSVariable, Pair<JSVariable, Outcome>>() {
        @Override
        public Pair<JSVariable, Outcome> fun(JSVariable variable) {
          return Pair.create(variable, outcome);
        }
      }));

      moveList.addAll(ContainerUtil.map(stayLet, new Function<JSVariable, Pair<JSVariable, Outcome>>() {
        @Override
        public Pair<JSVariable, Outcome> fun(JSVariable variable) {
          return Pair.create(variable, outcome);
        }
      }));
      stayConst.clear();
      stayLet.clear();
    }

    List<JSVariable> movedVariables = ContainerUtil.map(moveList, new Function<Pair<JSVariable, Outcome>, JSVariable>() {
      public JSVariable fun(Pair<JSVariable, Outcome> variableOutcomePair) {
        return variableOutcomePair.first;
      }
    });

    // Variables whose initializer moves into a new const declaration; the extractor deletes them
    // from the original statement instead of leaving an assignment. In the for-header case this
    // list is empty, since canBeConst was cleared above.
    List<JSVariable> movedWithInitializerVariables = ContainerUtil.map(ContainerUtil.filter(moveList, new Condition<Pair<JSVariable, Outcome>>() {
        @Override
        public boolean value(Pair<JSVariable, Outcome> variableOutcomePair) {
          return variableOutcomePair.second.canBeConst;
        }
      }),
                                                                       new Function<Pair<JSVariable,Outcome>, JSVariable>() {
                                                                         @Override
                                                                         public JSVariable fun(Pair<JSVariable, Outcome> pair) {
                                                                           return pair.first;
                                                                         }
                                                                       });

    // One declaration per entry, in list order. For a loop header this also covers the variables
    // added from stayConst and stayLet.
    for (Pair<JSVariable, Outcome> pair : moveList) {
      createDeclarations(varStatement, pair.first, pair.second);
    }

    // Recorded before any rewriting, because these sets decide the keyword of what remains.
    boolean stayLetEmpty = stayLet.isEmpty();
    boolean stayConstEmpty = stayConst.isEmpty();
    if (moveFromFor) {
      // Each header variable becomes an assignment or a bare name, so the loop keeps working on
      // the now hoisted declaration.
      for (Pair<JSVariable, Outcome> pair : moveList) {
        replaceVariableWithAssignmentInPlace(pair.first);
      }
    }
    else {
      JSVariableInitializationExtractor extractor = new JSVariableInitializationExtractor(movedVariables, varStatement);
      extractor.deleteExtracted(movedWithInitializerVariables);

      // With the fix unforced and both groups non-empty (or both empty), the statement is split so
      // that only stayConst becomes const. Otherwise one keyword covers the rest: for example
      // stayLet empty and stayConst {a} gives CONST, while any entry in stayLet gives LET.
      if (!myForceVariant && stayConstEmpty == stayLetEmpty) {
        extractor.toBeConst(stayConst);
      }
      else {
        JSVarStatement.VarKeyword keyword =
          myForceVariant ? (myForceConstVariant ? JSVarStatement.VarKeyword.CONST : JSVarStatement.VarKeyword.LET)
                         : (stayLetEmpty ? JSVarStatement.VarKeyword.CONST : JSVarStatement.VarKeyword.LET);
        extractor.withNewKeyword(keyword);
      }

      myToReformat.addAll(extractor.transform());
    }

    // Only generated var statements that satisfy the merge predicate are joined with their
    // following assignment, and the merged result is reformatted too.
    if (!myGeneratedLets.isEmpty()) {
      commentsMover.move(myGeneratedLets, myToReformat);
      for (PsiElement let : myGeneratedLets) {
        if (let instanceof JSVarStatement &&
            new JSRefactoringUtil.MergeDeclarationAndInitializationPredicate().satisfiedBy(let)) {
          myToReformat.addAll(JSRefactoringUtil.mergeDeclarationAndAssignment((JSVarStatement)let));
        }
      }
    }

    CodeStyleManager codeStyleManager = CodeStyleManager.getInstance(project);
    for (PsiElement element : myToReformat) {
      // Earlier edits may have replaced or removed elements collected before them.
      if (!element.isValid()) continue;
      codeStyleManager.reformat(element);
    }
  }

  /**
   * Turns other var declarations of the same name into assignments so that the new let or const is
   * the only declaration. It converts when the search succeeded, conservative mode allows it, and
   * const is not forced. Otherwise it fails, unless myForceFix is set or const is forced; a forced
   * const leaves the duplicates as they are and still succeeds.
   */
  private boolean convertDuplicateDeclarations(@NotNull JSVariable variable, PsiElement variableScopeElement, PsiElement variableBlockScope) {
    Pair<List<JSVariable>, Boolean> pair = ES6ConvertVarToLetConstInspection.findDuplicates(variable, variableScopeElement, variableBlockScope);
    if (pair.getSecond() && (!myConservative || pair.first.isEmpty()) && (!myForceVariant || !myForceConstVariant)) {
      for (JSVariable duplicate : pair.first) {
        replaceVariableWithAssignmentInPlace(duplicate);
      }
    }
    else if(!myForceFix && (!myForceVariant || !myForceConstVariant)) {
      return false;
    }
    return true;
  }

  private void replaceVariableWithAssignmentInPlace(JSVariable duplicate) {
    PsiElement parent = duplicate.getParent();
    if (parent instanceof JSVarStatement && duplicate.getName() != null) {
      JSVarStatement varStatement = (JSVarStatement)parent;
      // Without an initializer, only a declaration in a for or for-in header is rewritten;
      // elsewhere such a declaration is left as it is.
      if (duplicate.getInitializer() == null) {

        if (varStatement.getParent() instanceof JSForStatement || varStatement.getParent() instanceof JSForInStatement) {
          //lets assume we have for (var i;;)
          PsiElement psi = JSChangeUtil.createExpressionFromText(duplicate.getProject(), duplicate.getName()).getPsi();
          // The whole var statement is replaced by the bare name, turning for (var i;;) into for
          // (i;;).
          myToReformat.add(duplicate.getParent().replace(psi));
        }
      }
      else {
        // With an initializer, the extractor turns the declaration into an assignment.
        myToReformat.addAll(new JSVariableInitializationExtractor(duplicate).setKeepInsideFor(false).transform());
      }
    }
  }

  /**
   * Parses a template with one placeholder variable, adds copies of existingVariables after it
   * with commas between them, then deletes the placeholder. Const is used when forced, or when
   * unforced with canBeConst and a moving initializer; every other case gives let, since const
   * needs an initializer.
   */
  @NotNull
  private JSVarStatement createLetStatement(boolean canBeConst,
                                            @NotNull Project project,
                                            List<JSVariable> existingVariables,
                                            boolean moveInitializer) {
    String text;
    if (myForceVariant && myForceConstVariant || !myForceVariant && canBeConst && moveInitializer) {
      text = "const a;";
    }
    else {
      text = "let a;";
    }
    JSVarStatement newStatement = (JSVarStatement)JSChangeUtil.createStatementFromText(project, text).getPsi();
    JSVariable first = newStatement.getVariables()[0];
    PsiElement after = first;
    for (JSVariable variable : existingVariables) {
      // The first copy goes straight after the placeholder; each later copy is preceded by a
      // comma.
      if (after != first) {
        after = newStatement.addAfter(JSChangeUtil.createCommaPsiElement(project), after);
      }
      JSVariable copy = (JSVariable)variable.copy();
      // Drops the initializer from the copy only: the = token and every non-whitespace sibling
      // after it are deleted, so x = f() becomes x, and the original variable is unchanged.
      if (!moveInitializer && copy.getInitializer() != null) {
        PsiElement current = copy.getFirstChild();
        List<PsiElement> elements = new ArrayList<PsiElement>();
        boolean eqFound = false;
        while(current != null) {
          PsiElement sibling = current.getNextSibling();
          if (current.getNode().getElementType().equals(JSTokenTypes.EQ)) {
            eqFound = true;
          }

          if (eqFound && !(current instanceof PsiWhiteSpace)) {
            elements.add(current);
          }
          current = sibling;
        }
        for (PsiElement element : elements) {
          element.delete();
        }
      }

      after = newStatement.addAfter(copy, after);
    }
    // The placeholder is removed last, since the first copy was anchored to it.
    first.delete();

    myToReformat.add(newStatement);
    return newStatement;
  }

  /**
   * Inserts the hoisted declaration for one variable, before an anchor statement at top level, or
   * at the start of the target block or function body otherwise.
   */
  private void createDeclarations(@NotNull final JSVarStatement varStatement, @NotNull final JSVariable variable, @NotNull Outcome outcome) {
    PsiElement anchor = null;
    PsiElement scope;
    // At top level, insert before the statement that holds the earliest reference preceding the
    // declaration. Without one, insert before the statement of the scope (the file, or the
    // embedded content) containing the var statement.
    if (outcome.topLevel) {
      JSEmbeddedContent embeddedContent = PsiTreeUtil.getParentOfType(variable, JSEmbeddedContent.class);
      scope =  embeddedContent != null ? embeddedContent : variable.getContainingFile();
      if (outcome.firstReference != null) {
        if (outcome.firstReference instanceof JSSourceElement ) {
          anchor = outcome.firstReference;
        } else {
          PsiElement current = outcome.firstReference;
          // Climbs from the reference to the statement that sits directly under the scope.
          while (current != null && !scope.equals(current.getParent())) {
            current = PsiTreeUtil.getParentOfType(current, JSSourceElement.class);
          }
          anchor = current;
        }
      }
      if (anchor == null) {
        // Inside embedded content, the anchor is the ancestor of the var statement that is a
        // direct child of that content.
        if (embeddedContent != null) {
          anchor = varStatement;
          while (anchor.getParent() != null && !scope.equals(anchor.getParent())) {
            anchor = anchor.getParent();
          }
        }
        else {
          anchor = getLastParentStatementBeforeFileLevel(varStatement) ;
        }
      }
    }
    else {
      // The variable's own block is the target when no reference lies outside it; otherwise the
      // body block of the function.
      scope = outcome.myBlockParentAsMoveTarget != null ? outcome.myBlockParentAsMoveTarget
                                                        : PsiTreeUtil.getChildOfType(outcome.functionParent, JSBlockStatement.class);
      // The first statement of the target; when the block is empty it is null and the declaration
      // is appended instead.
      anchor = PsiTreeUtil.getChildOfType(scope, JSSourceElement.class);
    }
    // Happens when the function has no body block; nothing is inserted then.
    if (scope == null) return;

    // The initializer travels only into a const declaration; a let declaration gets just the name.
    final boolean moveInitializer = variable.getInitializer() != null && outcome.canBeConst;
    JSVarStatement statement = createLetStatement(outcome.canBeConst, variable.getProject(),
                                                  Collections.<JSVariable>singletonList(variable), moveInitializer);

    if (anchor != null) {
      PsiElement created;
      // When the anchor is itself a generated declaration, the search walks over whitespace and
      // consecutive generated declarations and inserts after the last of them, so hoisted
      // declarations keep the order in which they were created.
      if (myGeneratedLets.contains(anchor)) {
        PsiElement current = anchor;
        while(true) {
          if (current.getNextSibling().getNode().getElementType() ==  JSTokenTypes.WHITE_SPACE) {
            current = current.getNextSibling();
            continue;
          }
          current = current.getNextSibling();
          if (!myGeneratedLets.contains(current)) {
            while(myGeneratedLets.contains(anchor.getNextSibling())) {
              anchor = anchor.getNextSibling();
            }
            created = scope.addAfter(statement, anchor);
            break;
          } else {
            anchor = current;
          }
        }
      }
      else {
        // Otherwise it walks back over the comments and whitespace before the anchor. A comment
        // whose associated element contains the anchor becomes the new anchor, so the declaration
        // lands above that comment and the comment stays next to its statement; the first
        // unrelated comment stops the walk.
        PsiElement current = anchor;
        while(current.getPrevSibling() instanceof PsiComment || current.getPrevSibling() instanceof PsiWhiteSpace) {
          current = current.getPrevSibling();
          if (current instanceof PsiComment) {
            PsiElement associatedElement = CommentsMover.findAssociatedElementForComment((PsiComment)current);
            if (associatedElement != null && PsiTreeUtil.isAncestor(associatedElement, anchor, false)) {
              anchor = current;
            } else {
              break;
            }
          }

        }
        created = scope.addBefore(statement, anchor);
      }
      // Recorded so later declarations can be placed after it and so it can be merged with its
      // assignment at the end.
      myGeneratedLets.add(created);
    }
    else {
      // Appended declarations are not recorded in myGeneratedLets.
      scope.add(statement);
    }
  }

  /**
   * Returns the ancestor directly under the file, the statement itself if it already is one, or
   * the topmost ancestor when no file is reached.
   */
  private static PsiElement getLastParentStatementBeforeFileLevel(JSVarStatement what) {
    PsiElement current = what;
    while (!(current.getParent() instanceof PsiFile) && current.getParent() != null) {
      current = current.getParent();
    }
    return current;
  }

  /**
   * True only when no variable of the statement is ever written. A variable without an initializer
   * or a name rules const out. quick searches the containing file alone; the full search uses the
   * statement's use scope without library files.
   */
  public static boolean canBeConst(@NotNull final JSVarStatement statement, boolean quick, boolean inBatch) {
    boolean changes = false;
    for (JSVariable variable : statement.getVariables()) {
      if (variable.getInitializer() == null || variable.getName() == null){
        return false;
      }
      Collection<PsiReference> references;
      if (quick) {
        references = JSDefaultRenameProcessor.findReferencesForScope(variable, false,
                                                                     GlobalSearchScope.fileScope(statement.getContainingFile()));
      }
      else {
        SearchScope scope = statement.getUseScope();
        if (scope instanceof LocalSearchScope) {
          //search the files of a local scope
          scope = GlobalSearchScope.filesScope(statement.getProject(), Arrays.asList(((LocalSearchScope)scope).getVirtualFiles()));
        }

        GlobalSearchScope scopeForSearch = JSUnusedGlobalSymbolsInspection.skipLibraryFiles(statement.getProject(), (GlobalSearchScope)scope);
        PsiSearchHelper.SearchCostResult cheapEnoughToSearch =
          PsiSearchHelper.SERVICE.getInstance(statement.getProject())
            .isCheapEnoughToSearch(variable.getName(), scopeForSearch, null, null);
        // When the search would be too costly, the answer for the whole statement is given at
        // once, without checking the remaining variables: true interactively, false in batch.
        if (cheapEnoughToSearch == PsiSearchHelper.SearchCostResult.TOO_MANY_OCCURRENCES) {
          return !inBatch;
        }
        // The search is bounded by SEARCH_TIMEOUT.
        references = JSDefaultRenameProcessor.findReferencesForScope(variable, false, scopeForSearch, SEARCH_TIMEOUT);
      }
      for (PsiReference reference : references) {
        // References that are not PSI elements cannot be inspected and are skipped.
        if (!(reference instanceof PsiElement)) continue;
        PsiElement element = (PsiElement)reference;
        if (changingExpression(element)) {
          changes = true;
          break;
        }
      }
      if (changes) break;
    }
    return !changes;
  }

  /**
   * Returns an unsuccessful Outcome for an unnamed variable, for a non-top-level variable without
   * a function or block parent, or when duplicate conversion fails. Otherwise it scans the
   * variable's references in the file: any write clears canBeConst, and the earliest reference
   * before the declaration becomes firstReference. A reference that the future block scope would
   * not cover sets moveUp.
   */
  private Outcome defineFixActions(final JSVariable variable) {
    Outcome result = new Outcome();
    String variableName = variable.getName();
    if (variableName == null) {
      return result;
    }
    ES6ConvertVarToLetConstInspection.ScopeInfo variableScope = ES6ConvertVarToLetConstInspection.getScopeInformation(variable);
    if (!variableScope.topLevel && (variableScope.functionParent == null || variableScope.blockParent == null)) {
      return result;
    }
    result.functionParent = variableScope.functionParent;
    result.topLevel = variableScope.topLevel;
    result.isEmbedded = variableScope.isEmbedded;

    // The current var scope (the function, the file or the embedded content) against the block
    // that would enclose the let, or the file.
    PsiElement variableScopeElement = getFunctionScopeElement(variable, result);
    PsiElement futureVariableScopeElement = variableScope.wrappingBlockParent != null ? variableScope.wrappingBlockParent : variable.getContainingFile();

    //process duplicates
    if (!convertDuplicateDeclarations(variable, variableScopeElement, variableScope.blockParent)) {
      return result;
    }

    boolean changes = false;
    boolean hasReferencesOutsideBlock = false;

    Collection<PsiReference> references = JSDefaultRenameProcessor.findReferencesForScope(variable, false,
                                                                                          GlobalSearchScope.fileScope(variable.getContainingFile()));

    for (PsiReference reference : references) {
      if (!(reference instanceof PsiElement)) continue;
      PsiElement element1 = (PsiElement)reference;
      if (changingExpression(element1)) {
        changes = true;
      }

      boolean beforeInText = beforeInText(element1, variable);
      // Keeps the smallest start offset among references that come before the declaration;
      // top-level hoisting uses it as its anchor.
      if (beforeInText && (result.firstReference == null || beforeInText(element1, result.firstReference))) {
        result.firstReference = element1;
      }
      JSSourceElement parentStatement = PsiTreeUtil.getParentOfType(element1, JSSourceElement.class);
      // References inside the same var statement, such as b in var a = 1, b = a, never force a
      // move.
      if (parentStatement == variable.getParent()) {
        continue;
      }
      // references after variable should be analyzed for being at blocks which is above variable block
      if (PsiTreeUtil.isAncestor(variableScope.blockParent, element1, true)) {
        // A reference after the declaration stays reachable when it lies in the wrapping block. A
        // reference placed before the declaration would come ahead of a let, so it forces a move.
        if (!beforeInText
            &&
            (variableScope.blockParent == variableScope.wrappingBlockParent
             || PsiTreeUtil.isAncestor(variableScope.wrappingBlockParent, element1, true))
           ) {
          continue;
        }
        result.moveUp = true;
        continue;
      }

      // Any other reference in the old var scope is fine only when it follows the declaration and
      // its own block lies inside the future scope; otherwise the variable moves.
      if (PsiTreeUtil.isAncestor(variableScopeElement, element1, true)) {
        hasReferencesOutsideBlock = true;
        //for function scope we could use place before variable
        ES6ConvertVarToLetConstInspection.ScopeInfo scopeInfo = ES6ConvertVarToLetConstInspection.getScopeInformation(element1);
        if (!beforeInText && PsiTreeUtil.isAncestor(futureVariableScopeElement, scopeInfo.blockParent == null ? variable.getContainingFile() : scopeInfo.blockParent, false)) {
          continue;
        }
        result.moveUp = true;
      }
    }
    // With every reference inside the variable's block, that block itself hosts the moved
    // declaration.
    if (!hasReferencesOutsideBlock) {
      result.myBlockParentAsMoveTarget = variableScope.blockParent;
    }
    // Const needs no writes, an initializer, and at least one reference in the file.
    result.canBeConst = !changes && variable.getInitializer() != null && !references.isEmpty();
    result.success = true;
    return result;
  }

  private static PsiElement getFunctionScopeElement(JSVariable variable, Outcome result) {
    // In embedded content, the content element acts as the scope; if none is found, it falls back
    // to the file or the function.
    if (result.isEmbedded) {
      JSEmbeddedContent embeddedContent = PsiTreeUtil.getParentOfType(variable, JSEmbeddedContent.class);
      if (embeddedContent != null) return embeddedContent;
    }
    return result.topLevel ? variable.getContainingFile() : result.functionParent;
  }

  private static boolean beforeInText(PsiElement element, PsiElement variable) {
    // Compares start offsets strictly: an element starting at 10 is before a variable starting at
    // 25, and equal offsets are not.
    return element.getTextRange().getStartOffset() < variable.getTextRange().getStartOffset();
  }

  /**
   * A reference counts as a write when it is the target of an assignment, or the operand of a
   * postfix expression or a prefix increment or decrement.
   */
  private static boolean changingExpression(PsiElement element) {
    if (element.getParent() instanceof JSDefinitionExpression
        && ((JSDefinitionExpression)element.getParent()).getExpression() == element
        && element.getParent().getParent() instanceof JSAssignmentExpression) {
      return true;
    }
    else if (element.getParent() instanceof JSPostfixExpression
             || element.getParent() instanceof JSPrefixExpression
                && (((JSPrefixExpression)element.getParent()).getOperationSign() == JSTokenTypes.PLUSPLUS
                    || ((JSPrefixExpression)element.getParent()).getOperationSign() == JSTokenTypes.MINUSMINUS)) {
      return true;
    }
    return false;
  }

  /**
   * Per-variable analysis result produced by defineFixActions and consumed by applyFixImpl and
   * createDeclarations.
   */
  private static class Outcome {
    /**
     * Stays false on every early return of defineFixActions, which makes applyFixImpl stop.
     */
    private boolean success = false;
    private boolean moveUp = false;
    /**
     * Non-null only when every reference lies inside the variable's own block.
     */
    private PsiElement myBlockParentAsMoveTarget;
    private JSNamedElement functionParent;
    private boolean topLevel;
    private boolean canBeConst;
    /**
     * Earliest reference before the declaration; null when none comes before it.
     */
    private PsiElement firstReference;
    private boolean isEmbedded;
  }

  public ES6ConvertVarToLetConstQuickFix setConservative(boolean conservative) {
    myConservative = conservative;
    return this;
  }

  /**
   * In batch mode a too-costly reference search counts against const.
   */
  public ES6ConvertVarToLetConstQuickFix setInBatch(boolean batch) {
    myInBatch = batch;
    return this;
  }

  /**
   * Limit passed to the full reference search in canBeConst.
   */
  private static final long SEARCH_TIMEOUT = 200L;
}
