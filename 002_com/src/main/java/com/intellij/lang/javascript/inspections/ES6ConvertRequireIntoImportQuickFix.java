/*
 * Rewrites a call expression whose only argument is a quoted string, as in require('m'), into an
 * ES6 import of that module and updates the code that used its result. Both entry points resolve
 * the call through a smart pointer and hand it to a Worker. The Worker first inspects the
 * surroundings: the enclosing file or embedded block, any member read off the call, the variable
 * that receives the result, and whether the call initializes an object destructuring pattern. It
 * then reuses or extends an import of the same module, or inserts a new import declaration.
 * Finally it rebinds the old variable's references, removes or replaces the call, and lets a
 * CommentsMover relocate comments around every element it touched.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.intentions.CommentsMover;
import com.intellij.lang.javascript.intentions.ES6ImportsWorker;
import com.intellij.lang.javascript.modules.LastImportInScope;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCommaExpression;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.text.StringUtil.isEmptyOrSpaces;

/**
 * Serves both as an inspection quick fix and as an intention; applyFix and invoke do identical
 * work, and both do nothing when the call has been removed or invalidated.
 */
public class ES6ConvertRequireIntoImportQuickFix implements LocalQuickFix, IntentionAction, HighPriorityAction {
  /**
   * A smart pointer instead of the element itself, so the call can still be located after edits
   * between building the fix and applying it.
   */
  @NotNull
  private final SmartPsiElementPointer<JSCallExpression> myPointer;

  public ES6ConvertRequireIntoImportQuickFix(@NotNull JSCallExpression call) {
    myPointer = SmartPointerManager.getInstance(call.getProject()).createSmartPsiElementPointer(call);
  }

  @Nls
  @NotNull
  @Override
  public String getName() {
    return getText();
  }

  @Nls
  @NotNull
  @Override
  public String getText() {
    return JSBundle.message("js.convert.require.into.es6.import.text");
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return JSBundle.message("js.convert.require.into.es6.import.family.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    // Always offered; the shape of the call is only checked inside Worker.execute, which returns
    // without edits when it does not fit.
    return true;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    final JSCallExpression element = myPointer.getElement();
    if (element != null && element.isValid()) {
      new Worker(element).execute();
    }
  }

  @Override
  public boolean startInWriteAction() {
    // The fix changes PSI directly in invoke, so the platform must open a write action before
    // calling it.
    return true;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    final JSCallExpression element = myPointer.getElement();
    if (element != null && element.isValid()) {
      new Worker(element).execute();
    }
  }

  /**
   * Carries the state of one conversion; init fills most fields, and the later steps read them, so
   * each application builds a fresh Worker.
   */
  private static class Worker {
    private final JSCallExpression myCallExpression;
    /**
     * The variable whose initializer ends in the call, possibly after member reads, e.g. x in var
     * x = require('m').b; null when the value goes elsewhere.
     */
    private JSVariable myOwnerVariable;
    /**
     * The reference expression directly wrapping the call, e.g. require('m').b; it is the node
     * replaced when a tail follows it.
     */
    private PsiElement myFirstReference;
    /**
     * The text after the call and its dot in myFirstReference, e.g. b; null when there is no
     * member read.
     */
    private String myFirstReferenceText;
    /**
     * The file, or the embedded JS block when the file is not a JSFile; new imports go in as its
     * children, and rebinding is limited to it.
     */
    private PsiElement myTopElement;
    private CommentsMover myCommentsMover;
    /**
     * Import declarations and specifiers created or edited; they are passed to CommentsMover as
     * both arguments.
     */
    private final Set<PsiElement> myTouchedElements;
    /**
     * The statement holding the call, but only when it is a direct child of myTopElement;
     * otherwise null.
     */
    private JSSourceElement myIsTopLevelStatement;
    private boolean myShouldMoveComments;
    /**
     * True when more than one member read follows the call, or when the read is itself called, as
     * in require('m').b.c or require('m').b().
     */
    private boolean myHasReferenceTail;

    public Worker(@NotNull JSCallExpression callExpression) {
      myCallExpression = callExpression;
      myTouchedElements = new HashSet<PsiElement>();
    }

    public void execute() {
      // init must run first: it sets myTopElement and myDestructuringCase, and shouldMoveComments
      // below reads them along with myOwnerVariable.
      init();
      if (myTopElement == null) return;

      JSExpression[] arguments = myCallExpression.getArguments();
      // Only a single quoted literal names a module statically; any other argument list leaves the
      // code untouched.
      if (arguments.length != 1 ||
          !(arguments[0] instanceof JSLiteralExpression) ||
          !((JSLiteralExpression)arguments[0]).isQuotedLiteral()) {
        return;
      }
      final JSSourceElement sourceElement = PsiTreeUtil.getParentOfType(myCallExpression, JSSourceElement.class);
      // Comments move only when the whole statement disappears, so the mover is consulted before
      // anything is edited.
      myShouldMoveComments = sourceElement != null && shouldMoveComments(sourceElement);
      if (sourceElement != null) {
        // Created before createImport, because createImportInProperPlace may anchor the new import
        // at the first comment before this statement.
        myCommentsMover = new CommentsMover(sourceElement);
      }
      String requireText = StringUtil.unquoteString(arguments[0].getText());
      // For const {a, b: c} = require('m') each property becomes a named import; if the pattern
      // cannot be converted, the general path below runs instead.
      if (myDestructuringCase && tryProcessAsDestructuring(requireText)) {
        moveComments();
        return;
      }
      final Trinity<String, PsiElement, ES6ImportDeclaration> impAndRef = ES6ImportsWorker.getExistingImport(myTopElement, requireText, myFirstReferenceText);
      // When an existing import already supplies the name, the call is rewritten to use it and no
      // comments are moved.
      if (impAndRef != null && useExistingImport(requireText, impAndRef)) return;
      final PsiElement referencedBinding = createImport(requireText);
      if (referencedBinding == null) return;

      // The new binding's own text is the name to substitute, e.g. x for import x from 'm' or c
      // for import {b as c} from 'm'.
      replaceWithReferenceToImport(myHasReferenceTail, referencedBinding, referencedBinding.getText(), myFirstReference);
      moveComments();
    }

    private void moveComments() {
      if (myCommentsMover != null && myShouldMoveComments) {
        myCommentsMover.move(myTouchedElements, myTouchedElements);
      }
    }

    /**
     * Set by lookupOwnerVariable when the call is the initializer of a destructuring element
     * inside a var statement.
     */
    private boolean myDestructuringCase;

    /**
     * Converts each property of an object pattern into an import specifier, reusing imports of the
     * same module where possible, then deletes the destructuring element. Returns false without
     * edits when the pattern is not an object or any property is unsuitable.
     */
    private boolean tryProcessAsDestructuring(@NotNull String requireText) {
      final PsiElement grand = myCallExpression.getParent().getParent();
      if (!(myCallExpression.getParent() instanceof JSDestructuringElement) || !(grand instanceof JSVarStatement)) return false;
      final JSDestructuringElement deElement = (JSDestructuringElement)myCallExpression.getParent();
      final JSDestructuringContainer container = deElement.getTarget();
      if (!(container instanceof JSDestructuringObject)) return false;
      final JSDestructuringObject object = (JSDestructuringObject)container;
      final JSDestructuringProperty[] properties = object.getProperties();
      // All properties are validated before any edit, so a failure here leaves the tree unchanged;
      // {default: default} is refused because default is not a usable local name.
      for (JSDestructuringProperty property : properties) {
        if (property.getDestructuringElement() == null ||
            property.getDestructuringElement().getName() == null ||
            isEmptyOrSpaces(property.getName())
        ) return false;
        if ("default".equals(property.getName()) && "default".equals(property.getDestructuringElement().getName())) return false;
      }
      ES6ImportsWorker.ExistingImports existingImports = ES6ImportsWorker.getExistingImports(myTopElement, requireText);

      for (JSDestructuringProperty property : properties) {
        String reference = property.getName();
        assert reference != null;
        JSInitializerOwner variable = property.getDestructuringElement();
        // For {a, b: c} this yields {a} and {b as c}.
        String additionText = reference.equals(variable.getName()) ? "{" + reference + "}" : "{" + reference + " as " + variable.getName() + "}";
        boolean isDefault = "default".equals(reference);
        // A default property is never matched against named specifiers; it maps onto a default
        // binding instead.
        ES6ImportSpecifier existingExactSpecifier = isDefault ? null : existingImports.getByReference().get(reference);
        if (existingExactSpecifier == null) {
          // Prefer extending the declaration that already holds named specifiers for this module;
          // only the first such entry is tried.
          if (!isDefault && !existingImports.getByReference().isEmpty()) {
            final Map.Entry<String, ES6ImportSpecifier> entry = existingImports.getByReference().entrySet().iterator().next();
            assert entry.getValue().getDeclaration() != null;
            final ES6ImportDeclaration declaration = (ES6ImportDeclaration)entry.getValue().getDeclaration();
            if (insertImportIntoExistingRebind(declaration, additionText, existingImports, variable)) continue;
          }
          boolean existingUsed = false;
          for (ES6ImportedBinding binding : existingImports.getBindings()) {
            // Namespace imports and bindings not directly under a declaration cannot take an added
            // specifier or stand in for a default import.
            if (binding.isNamespaceImport() || !(binding.getParent() instanceof ES6ImportDeclaration)) continue;
            if (isDefault) {
              // An existing default import already names the module's default export, so the
              // destructured variable's usages are pointed at it.
              rebindVariableUsages(property.getDestructuringElement(), binding);
              existingUsed = true;
              break;
            }
            else {
              if (insertImportIntoExistingRebind((ES6ImportDeclaration)binding.getParent(), additionText, existingImports, variable)) {
                existingUsed = true;
                break;
              }
            }
          }
          if (!existingUsed) {
            final PsiElement newImport;
            if (isDefault) {
              newImport = createImport(myCallExpression.getProject(), requireText, variable.getName());
              assert newImport instanceof ES6ImportedBinding;
              final ES6ImportedBinding newBinding = (ES6ImportedBinding)newImport;
              // Recording the new binding lets a later default property in the same pattern reuse
              // it instead of creating another import.
              existingImports.getBindings().add(newBinding);
              myTouchedElements.add(newBinding);
            }
            else {
              newImport = createImport(myCallExpression.getProject(), requireText, additionText);
              ES6ImportSpecifier importSpecifier = null;
              if (newImport instanceof ES6ImportSpecifier) {
                importSpecifier = (ES6ImportSpecifier) newImport;
              }
              else if (newImport.getParent() instanceof ES6ImportSpecifier) {
                importSpecifier = (ES6ImportSpecifier) newImport.getParent();
              }
              assert importSpecifier != null;
              // Recording the new specifier makes later properties extend this declaration rather
              // than add a second import of the module.
              existingImports.getByReference().put(importSpecifier.getReferenceName(), importSpecifier);
              myTouchedElements.add(importSpecifier.getParent());
            }
            rebindVariableUsages(variable, newImport);
          }
        }
        else if (!variable.getName().equals(existingExactSpecifier.getDeclaredName())) {
          final PsiElement replaceTarget = existingExactSpecifier.getAlias() != null ? existingExactSpecifier.getAlias() : existingExactSpecifier;
          rebindVariableUsages(variable, replaceTarget);
        }
      }
      {
        PsiElement parent = myCallExpression.getParent();
        PsiElement current;
        // Skip whitespace to find a trailing comma, so that removing one element of const {a} =
        // require('m'), y = 1 also removes its separator.
        for (current = parent.getNextSibling(); current instanceof PsiWhiteSpace; current = current.getNextSibling()) {}
        if (current != null && current.getNode().getElementType() == JSTokenTypes.COMMA) {
          parent.getParent().deleteChildRange(parent, current);
        }
        else {
          parent.delete();
        }
        // If the pattern was the statement's only declaration, the now empty var statement is
        // removed too.
        if (((JSVarStatement)grand).getVariables().length == 0) {
          grand.delete();
        }
      }
      return true;
    }

    /**
     * Adds additionText as a specifier to the given declaration and, on success, indexes it by
     * reference name and points the variable's usages at its alias or at the specifier. Returns
     * false when no specifier with a declared name results.
     */
    private boolean insertImportIntoExistingRebind(ES6ImportDeclaration declaration, String additionText,
                                                   ES6ImportsWorker.ExistingImports existingImports, JSInitializerOwner variable) {
      myTouchedElements.add(declaration);
      ES6ImportSpecifier importSpecifier = ES6ImportsWorker.insertImportSpecifier(declaration, additionText);
      if (importSpecifier != null && importSpecifier.getDeclaredName() != null) {
        existingImports.getByReference().put(importSpecifier.getReferenceName(), importSpecifier);
        final PsiElement nameElement = importSpecifier.getAlias() != null ? importSpecifier.getAlias() : importSpecifier;
        rebindVariableUsages(variable, nameElement);
        return true;
      }
      return false;
    }

    /**
     * Applies an import found by ES6ImportsWorker.getExistingImport: the first two values are an
     * already imported name and its element, and the third a declaration of the module that can
     * take one more specifier. Returns true when the call was handled, including the case where no
     * prefix text could be built.
     */
    private boolean useExistingImport(String requireText, Trinity<String, PsiElement, ES6ImportDeclaration> impAndRef) {
      if (impAndRef.getFirst() != null && impAndRef.getSecond() != null) {
        // A default binding stands for the module object, so only the call is replaced, keeping
        // any member read: require('m').b becomes m.b.
        if (impAndRef.getSecond() instanceof ES6ImportedBinding && !"default".equals(myFirstReferenceText)) {
          replaceWithReferenceToImport(myFirstReference != null, impAndRef.getSecond(), impAndRef.getFirst(), myCallExpression);
        }
        else {
          replaceWithReferenceToImport(myHasReferenceTail, impAndRef.getSecond(), impAndRef.getFirst(), myFirstReference);
        }
        return true;
      }
      else if (impAndRef.getThird() != null) {
        String prefixText = getPrefixText(requireText, myCallExpression.getParent());
        // Returning true with no edit stops execute from adding a new import when no import text
        // can be formed.
        if (prefixText == null) return true;
        final ES6ImportSpecifier importSpecifier = ES6ImportsWorker.insertImportSpecifier(impAndRef.getThird(), prefixText);
        if (importSpecifier != null && importSpecifier.getDeclaredName() != null) {
          replaceWithReferenceToImport(myHasReferenceTail, importSpecifier, importSpecifier.getDeclaredName(), myFirstReference);
          return true;
        }
      }
      return false;
    }

    /**
     * Points usages at the import target and removes or rewrites the require expression;
     * replacementTarget is only used when a tail follows, and nothing is replaced if it is null.
     */
    private void replaceWithReferenceToImport(boolean hasReferenceTail,
                                              @NotNull PsiElement createdReferenceTarget,
                                              @NotNull String createdName,
                                              @Nullable PsiElement replacementTarget) {

      final ES6ImportDeclaration importDeclaration = PsiTreeUtil.getParentOfType(createdReferenceTarget, ES6ImportDeclaration.class);
      if (importDeclaration != null) {
        myTouchedElements.add(importDeclaration);
      }
      //we do not replace but just delete top element if there is no explicit tail in code
      final JSExpressionStatement statement =
        (JSExpressionStatement)JSChangeUtil.createStatementFromText(myCallExpression.getProject(), createdName).getPsi(JSExpressionStatement.class);
      // Without a tail the require expression disappears. The owner variable is deleted after its
      // usages are moved to the import, a bare expression statement is deleted, and a comma
      // expression collapses to its other operand. Otherwise the call, with the member read from
      // it (require('a').b), is swapped for the imported name.
      if (!hasReferenceTail) {
        if(myOwnerVariable != null) {
          // With matching names the usages already resolve to the import's identical name, so only
          // the declaration has to go.
          if(!createdName.equals(myOwnerVariable.getName())) {
            rebindVariableUsages(myOwnerVariable, createdReferenceTarget);
          }
          myOwnerVariable.delete();
        }                                 
        else if (myCallExpression.getParent() instanceof JSExpressionStatement &&
             ((JSExpressionStatement)myCallExpression.getParent()).getExpression() == myCallExpression) {
          myCallExpression.getParent().delete();
        }
        else if (myCallExpression.getParent() instanceof JSCommaExpression) {
          JSCommaExpression comma = (JSCommaExpression)myCallExpression.getParent();
          final PsiElement other = comma.getLOperand() == myCallExpression ? comma.getROperand() : comma.getLOperand();
          comma.replace(other);
        }
        else {
          (myFirstReference != null ? myFirstReference : myCallExpression).replace(statement.getExpression());
        }
      }
      else if(replacementTarget != null){
        replacementTarget.replace(statement.getExpression());
      }
    }

    /**
     * Rebinds every reference to variable inside myTopElement so it resolves to
     * createdReferenceTarget, which in effect renames those usages to the import's local name.
     */
    private void rebindVariableUsages(@NotNull PsiElement variable, @NotNull PsiElement createdReferenceTarget) {
      final JSNamedElement element;
      if (!(createdReferenceTarget instanceof JSNamedElement)) {
        // Targets that are not named elements, such as an unaliased specifier, get a throwaway var
        // declaration with the same text to bind to, so that the references take that name.
        final JSVarStatement varStatement =
          (JSVarStatement)JSChangeUtil.createStatementFromText(variable.getProject(), "var " + createdReferenceTarget.getText() + ";").getPsi(JSVarStatement.class);
        assert varStatement != null;
        element = varStatement.getVariables()[0];
      }
      else {
        element = (JSNamedElement)createdReferenceTarget;
      }
      for (PsiReference _ref : ReferencesSearch.search(variable, GlobalSearchScope.fileScope(variable.getContainingFile())).findAll()) {
        // Skips references outside the top element and the one whose parent is the variable
        // itself, which is its own declaration.
        if (_ref instanceof PsiElement && PsiTreeUtil.isAncestor(myTopElement, (PsiElement)_ref, true) && _ref.getElement().getParent() != variable) {
          _ref.bindToElement(element);
        }
      }
    }

    /**
     * True only when converting removes the whole statement: a destructuring statement whose every
     * variable lies in the converted element, a statement declaring only the owner variable, or a
     * statement that is just the call.
     */
    private boolean shouldMoveComments(@NotNull JSSourceElement element) {
      if (myDestructuringCase && element instanceof JSVarStatement) {
        for (JSVariable variable : ((JSVarStatement)element).getVariables()) {
          if (!PsiTreeUtil.isAncestor(myCallExpression.getParent(), variable, true)) return false;
        }
        return true;
      }
      if (element instanceof JSVarStatement && ((JSVarStatement)element).getVariables().length == 1 &&
          ((JSVarStatement)element).getVariables()[0] == myOwnerVariable) {
        return true;
      }
      else if (element instanceof JSExpressionStatement && ((JSExpressionStatement)element).getExpression() == myCallExpression){
        return true;
      }
      return false;
    }

    /**
     * Builds and inserts the import matching the call's context; returns null when getPrefixText
     * cannot supply an import clause.
     */
    private PsiElement createImport(@NotNull String requireText) {
      PsiElement parent = myCallExpression.getParent();
      String prefixText = getPrefixText(requireText, parent);
      if (prefixText == null) return null;

      final Project project = myCallExpression.getProject();
      return createImport(project, requireText, prefixText);
    }

    @NotNull
    private PsiElement createImport(Project project, @NotNull String requireText, String prefixText) {
      // The quote style follows the code style setting, so an import of 'm' is written with single
      // quotes unless double quotes are configured.
      boolean singleQuotes = !JSCodeStyleSettings.getSettings(myCallExpression).USE_DOUBLE_QUOTES;
      char quote = singleQuotes ? '\'' : '"';
      final ES6ImportDeclaration importStatement = (ES6ImportDeclaration)JSChangeUtil.createStatementFromText(project,
                                                                                                              "import " +
                                                                                                              prefixText +
                                                                                                              " from " +
                                                                                                              quote +
                                                                                                              requireText +
                                                                                                              quote + ";").getPsi(ES6ImportDeclaration.class);
      final ES6ImportDeclaration importDeclaration = createImportInProperPlace(importStatement);
      // Returns the element that declares the local name: the default binding, else the
      // specifier's alias, else the specifier; for {b as c} that is the alias c.
      PsiElement element = PsiTreeUtil.findChildOfType(importDeclaration, ES6ImportedBinding.class);
      if (element == null) {
        final ES6ImportSpecifier specifier = PsiTreeUtil.findChildOfType(importDeclaration, ES6ImportSpecifier.class);
        if (specifier != null && specifier.getAlias() != null) {
          element = specifier.getAlias();
        }
        else {
          element = specifier;
        }
      }
      assert element != null;
      return element;
    }

    private ES6ImportDeclaration createImportInProperPlace(ES6ImportDeclaration importStatement) {
      // Placing the import after the last existing import keeps imports grouped, but only when
      // that import precedes the call.
      final PsiElement last = new LastImportInScope(true).findAndSelect(myTopElement);
      if (last != null && last.getTextOffset() < myCallExpression.getTextOffset()) {
        return (ES6ImportDeclaration)myTopElement.addAfter(importStatement, last);
      }
      PsiElement anchor;
      if (myIsTopLevelStatement != null) {
        // Inserting above the statement's leading comments keeps those comments attached to the
        // statement they describe.
        if (myCommentsMover != null && myCommentsMover.getFirstBeforeComment() != null) {
          anchor = myCommentsMover.getFirstBeforeComment();
        }
        else {
          anchor = myIsTopLevelStatement;
        }
      }
      else {
        // For a nested call, the import goes before the first non-whitespace child of the top
        // element.
        anchor = myTopElement.getFirstChild();
        if (anchor instanceof PsiWhiteSpace) {
          anchor = PsiTreeUtil.skipSiblingsForward(anchor, PsiWhiteSpace.class);
        }
      }
      if (anchor != null) {
        return (ES6ImportDeclaration)myTopElement.addBefore(importStatement, anchor);
      }
      else {
        return (ES6ImportDeclaration)myTopElement.add(importStatement);
      }
    }

    @Nullable
    private String getPrefixText(@NotNull String requireText, PsiElement parent) {
      String prefixText = myOwnerVariable != null ? myOwnerVariable.getName() : calculateVariableName(requireText);
      if (parent instanceof JSReferenceExpression) {
        // A reference parent without readable member text cannot be mapped to an import, so null
        // aborts the conversion.
        if (myFirstReferenceText == null) return null;
        if ("default".equals(myFirstReferenceText)) {
          return prefixText;
        }
        else if (myHasReferenceTail || myFirstReferenceText.equals(prefixText)) {
          prefixText = "{" + myFirstReferenceText + "}";
        }
        else {
          prefixText = "{" + myFirstReferenceText + " as " + prefixText + "}";
        }
      }
      // calculateVariableName returns null when there is no top element, which also aborts the
      // conversion.
      if (prefixText == null) return null;
      return prefixText;
    }

    /**
     * findTopElement must come first, because calculateVariableName, reached later through
     * getPrefixText, reads myTopElement.
     */
    private void init() {
      findTopElement();
      initFirstReference();
      lookupOwnerVariable();
    }

    /**
     * For require('m').b.c the direct parent is require('m').b; cutting off the call text plus one
     * character for the dot leaves b.
     */
    private void initFirstReference() {
      PsiElement parent = myCallExpression.getParent();
      if (parent instanceof JSReferenceExpression) {
        String fullReferenceText = parent.getText();
        myFirstReference = parent;
        String callText = myCallExpression.getText();
        if (!fullReferenceText.startsWith(callText)) return;
        if (fullReferenceText.length() == callText.length()) {
          return;
        }
        myFirstReferenceText = fullReferenceText.substring(callText.length() + 1);
      }
    }

    /**
     * Climbs from the call through member reads and through calls in which the previous node is
     * the callee, counting the reads. For require('m').b() it passes the reference and then the
     * call, so the count is 1 and the tail flag becomes true. A variable reached at the end
     * becomes the owner.
     */
    private void lookupOwnerVariable() {
      PsiElement previous = null;
      PsiElement current = myCallExpression.getParent();
      if (current instanceof JSDestructuringElement &&
          current.getParent() instanceof JSVarStatement &&
          myCallExpression.equals(((JSDestructuringElement)current).getInitializer())) {
        myDestructuringCase = true;
      }

      int refCnt = 0;
      while (current instanceof JSReferenceExpression ||
             previous != null && current instanceof JSCallExpression && !isInCallArgumentsList(previous)) {
        if (current instanceof JSReferenceExpression) {
          refCnt++;
        }
        previous = current;
        current = current.getParent();
      }
      myHasReferenceTail = refCnt > 1 || refCnt == 1 && previous instanceof JSCallExpression;

      if (current instanceof JSVariable) {
        myOwnerVariable = (JSVariable)current;
      }
    }

    /**
     * Tells whether the node is an argument of its parent call rather than the callee; a call
     * reached through an argument does not use the module value as its target.
     */
    private static boolean isInCallArgumentsList(PsiElement current) {
      return PsiTreeUtil.isAncestor(((JSCallExpression)current.getParent()).getArgumentList(), current, true);
    }

    /**
     * Picks a local name absent from the top element: the member name when there is one, otherwise
     * the first path segment of the module, so 'lodash/fp' gives lodash. A candidate that is blank
     * or does not start with a letter, such as '.' from './util', becomes generated.
     */
    private String calculateVariableName(@NotNull String requireText) {
      if (myTopElement == null) return null;
      Set<String> existingNames = collectExistingNames(myTopElement);
      String varNameCandidate;
      if (myFirstReferenceText == null || "default".equals(myFirstReferenceText)) {
        final String[] split = requireText.split("/");
        varNameCandidate = split[0];
      } else {
        varNameCandidate = myFirstReferenceText;
      }
      varNameCandidate = isEmptyOrSpaces(varNameCandidate) || !Character.isLetter(varNameCandidate.charAt(0)) ? "generated" : varNameCandidate;
      int i;
      // Each clash appends the next counter to the current candidate, so lodash, lodash0,
      // lodash01, and so on; the loop stops after 1000 attempts.
      for (i = 0; i < 1000 && existingNames.contains(varNameCandidate); varNameCandidate += i, i++) {}
      return varNameCandidate;
    }

    /**
     * An embedded script block stands in as the top element when the containing file is not a
     * JSFile.
     */
    private void findTopElement() {
      myTopElement = myCallExpression.getContainingFile();
      if (!(myTopElement instanceof JSFile)) {
        myTopElement = PsiTreeUtil.getParentOfType(myCallExpression, JSEmbeddedContent.class);
      }
      final JSSourceElement statement = PsiTreeUtil.getParentOfType(myCallExpression, JSSourceElement.class);
      // Only a statement sitting directly in the top element counts as top level;
      // createImportInProperPlace uses it as an insertion anchor.
      myIsTopLevelStatement = statement != null && statement.getParent() == myTopElement ? statement : null;
    }
  }

  /**
   * Collects the non-blank names of every named element under the top element;
   * calculateVariableName checks its candidates against this set.
   */
  private static Set<String> collectExistingNames(PsiElement topElement) {
    Set<String> names = new HashSet<String>();
    final Collection<JSNamedElement> elements = PsiTreeUtil.findChildrenOfType(topElement, JSNamedElement.class);
    for (JSNamedElement element : elements) {
      final String name = element.getName();
      if (!isEmptyOrSpaces(name)) {
        names.add(name);
      }
    }

    return names;
  }
}
