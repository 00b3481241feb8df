/*
 * Offers a quick fix and intention that rewrites a JavaScript function expression as an arrow
 * function. Both the availability check and the rewrite resolve the smart pointer and run the
 * NameChecker test. The rewrite first rebinds in-file references to the function's own name onto
 * the element it is assigned to. It then builds arrow-function text, moves the original parameter
 * list and body into it, and swaps it in for the old expression.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.intentions.JSFunctionsHelper;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JSFunctionExpressionToArrowFunctionQuickFix implements LocalQuickFix, IntentionAction, HighPriorityAction {
  /**
   * Smart pointer, so the target can be found again after edits; getElement returns null once the
   * expression is gone, and both entry points check for that.
   */
  @NotNull private final SmartPsiElementPointer<JSFunctionExpression> myPointer;

  public JSFunctionExpressionToArrowFunctionQuickFix(@NotNull final SmartPsiElementPointer<JSFunctionExpression> pointer) {
    myPointer = pointer;
  }

  /**
   * Name, text and family name all use the same bundle message.
   */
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
    return JSBundle.message("js.convert.to.arrow.function");
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return JSBundle.message("js.convert.to.arrow.function");
  }

  @Override
  public boolean isAvailable(@NotNull final Project project, final Editor editor, final PsiFile file) {
    final JSFunctionExpression functionExpression = myPointer.getElement();
    if (functionExpression == null || !functionExpression.isValid()) return false;

    // An expression that is already an arrow function has nothing to convert.
    if (JSPsiImplUtils.isArrowFunction(functionExpression) != null) return false;

    // The search is recursive, so any `this` anywhere inside, even in a nested function, blocks
    // the offer; an arrow function takes `this` from its surrounding scope instead of having its
    // own.
    final JSThisExpression thisExpression = PsiTreeUtil.findChildOfType(functionExpression, JSThisExpression.class);
    if (thisExpression != null) return false;

    final NameChecker nameChecker = new NameChecker(functionExpression);
    return nameChecker.check();
  }

  /**
   * Decides whether the function's own name can be dropped, and records the name its references
   * must move to. check must run first, because rebindReferencesIfNeeded acts only on what check
   * stored.
   */
  static class NameChecker {
    private final JSFunctionExpression functionExpression;
    private String myNewNameIfRenameNeeded;

    public NameChecker(final JSFunctionExpression functionExpression) {
      this.functionExpression = functionExpression;
    }

    public boolean check() {
      final ASTNode nameNode = JSPsiImplUtils.findNameIdentifierOfFunction(functionExpression.getNode(), true);
      // An anonymous function has no name to lose.
      if (nameNode == null) return true;
      final JSQualifiedNamedElement assignedTo = functionExpression.getElementAssignedTo();
      // When the target has the same name, e.g. `var f = function f() {}`, nothing needs renaming.
      if (assignedTo != null && Comparing.equal(assignedTo.getName(), nameNode.getText())) return true;

      // Only references in the containing file are searched.
      final Collection<PsiReference> references =
        ReferencesSearch.search(functionExpression, GlobalSearchScope.fileScope(functionExpression.getContainingFile()))
          .findAll();

      // a named function that is not assigned anywhere can only be converted when nothing refers to it
      if (assignedTo == null) return references.isEmpty();

      for (PsiReference reference : references) {
        // References that are not PSI elements are skipped, both here and when rebinding.
        if (!(reference instanceof PsiElement)) continue;
        // references from inside the function body are allowed
        if (PsiTreeUtil.isAncestor(functionExpression, (PsiElement)reference, false)) continue;
        // A use of the name from outside the function, when the target's name differs, stops the
        // conversion.
        return false;
      }

      // For `var f = function g(n) { return g(n - 1); }` the inner `g` is allowed, "f" is stored,
      // and check returns true.
      if (!references.isEmpty()) {
        // references have to be rebound to the assigned element
        myNewNameIfRenameNeeded = assignedTo.getName();
      }
      return true;
    }

    /**
     * Searches the references again and binds each one to the assigned element, so in the example
     * above `g(n - 1)` is made to refer to `f`.
     */
    public void rebindReferencesIfNeeded() {
      if (myNewNameIfRenameNeeded != null) {
        if (functionExpression.getElementAssignedTo() != null) {
          // rebind reference
          final Collection<PsiReference> references =
            ReferencesSearch.search(functionExpression, GlobalSearchScope.fileScope(functionExpression.getContainingFile()))
              .findAll();
          for (PsiReference reference : references) {
            if (!(reference instanceof PsiElement)) continue;
            reference.bindToElement(functionExpression.getElementAssignedTo());
          }
        }
      }
    }
  }

  @Override
  public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
    applyImpl(project);
  }

  private void applyImpl(@NotNull final Project project) {
    final JSFunctionExpression functionExpression = myPointer.getElement();
    if (functionExpression == null || !functionExpression.isValid()) return;

    final NameChecker nameChecker = new NameChecker(functionExpression);
    if (!nameChecker.check()) return;

    // The dialect is read, and references are rebound, while the original is still in its file and
    // before its body is moved into the arrow function, so the moved body already uses the new
    // name.
    final JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(functionExpression);
    // now old function reference should be updated
    nameChecker.rebindReferencesIfNeeded();

    // A function used as a qualifier, e.g. `function () {}.bind(o)`, is wrapped below as `(() =>
    // {}).bind(o)` so the member access applies to the whole arrow function.
    final boolean wrapWithParenthesis = functionExpression.getParent() instanceof JSReferenceExpression;
    final JSParameterList parameterList = functionExpression.getParameterList();
    final JSBlockStatement functionExpressionBody = PsiTreeUtil.getChildOfType(functionExpression, JSBlockStatement.class);

    final String attributesModifiersText = JSFunctionsHelper.getFunctionAttributesModifiersText(functionExpression);

    // Only a single parameter that is a bare name may be written without parentheses: `x => {}`.
    final boolean shortParameters = parameterList != null && parameterList.getParameters().length == 1 &&
      Comparing.equal(parameterList.getParameters()[0].getText(), parameterList.getParameters()[0].getName());

    final JSFunctionExpression arrowFunction;
    // Without a block body the arrow gets an empty block; unless the single-name form is used, the
    // original parameter list replaces the template's `()`.
    if (functionExpressionBody == null) {
      if (shortParameters) {
        arrowFunction = (JSFunctionExpression)JSChangeUtil.createExpressionFromText(
                project, attributesModifiersText + parameterList.getParameters()[0].getName() + " => {}").getPsi(JSFunctionExpression.class);
      }
      else {
        arrowFunction = (JSFunctionExpression)JSChangeUtil.createExpressionFromText(
                project, attributesModifiersText + "() => {}").getPsi(JSFunctionExpression.class);
        if (parameterList != null) {
          JSChangeUtil.replaceElement(arrowFunction.getParameterList(), parameterList);
        }
      }
    }
    else {

      // A body that is a single `return expr;` becomes an expression body; any other body is
      // written as `{}` and then replaced by the original block.
      final String shortBodyText = getShortBodyText(functionExpressionBody);
      final String bodyText = shortBodyText != null ? shortBodyText : "{}";

      String functionText = attributesModifiersText;
      if (shortParameters) {
        final String parameterName = parameterList.getParameterVariables()[0].getName();
        // `function (x) { return x * 2; }` gives `x=>x * 2`; `function (a, b) { return a + b; }`
        // takes the else branch, `()=>a + b`, and the list swap below turns it into `(a, b)=>a +
        // b`.
        functionText = functionText + parameterName + "=>" + bodyText;
      }
      else functionText = functionText + "()=>" + bodyText;

      // Parsed in the original dialect; the text forms an expression statement whose first child
      // is the arrow function.
      final ASTNode text = JSChangeUtil.createJSTreeFromText(project, functionText, dialect);
      assert text != null;
      arrowFunction = (JSFunctionExpression)((JSExpressionStatement)text.getPsi(JSExpressionStatement.class)).getFirstChild();

      if (shortBodyText == null) {
        JSBlockStatement arrowFunctionBody = PsiTreeUtil.getChildOfType(arrowFunction, JSBlockStatement.class);
        JSChangeUtil.replaceStatement(arrowFunctionBody, functionExpressionBody);
      }

      // Parameters not in the single-name form replace the template's empty parentheses.
      if (!shortParameters && parameterList != null) {
        JSChangeUtil.replaceElement(arrowFunction.getParameterList(), parameterList);
      }
    }

    // The `(1)` template gives a parenthesized expression; its placeholder is replaced by the
    // arrow function before the whole takes the original's place.
    if (wrapWithParenthesis) {
      final JSParenthesizedExpression brackets =
        (JSParenthesizedExpression)JSChangeUtil.createExpressionFromText(
          project,
          "(1)")
          .getPsi(JSParenthesizedExpression.class);
      JSChangeUtil.replaceExpression(brackets.getInnerExpression(), arrowFunction);
      JSChangeUtil.replaceExpression(functionExpression, brackets);
    }
    else {
      JSChangeUtil.replaceExpression(functionExpression, arrowFunction);
    }
  }

  /**
   * Returns the text for an expression body, or null when the block must be kept.
   */
  private static String getShortBodyText(@NotNull JSBlockStatement block) {
    // Comments count here, so a body with a comment beside its return keeps the block and the
    // comment.
    final List<PsiElement> elements = ContainerUtil.filter(
      block.getChildren(),
      element -> JSChangeUtil.isStatementOrComment(element)
    );
    if (elements.size() == 1 && elements.get(0) instanceof JSSourceElement) {
      final JSSourceElement statement = (JSSourceElement)elements.get(0);
      // A bare `return;` has no expression and keeps the block form.
      if (statement instanceof JSReturnStatement && ((JSReturnStatement)statement).getExpression() != null) {
        final JSExpression expression = ((JSReturnStatement)statement).getExpression();
        if (expression instanceof JSObjectLiteralExpression) {
          // An object literal needs parentheses because `=> {` would be read as a block: `return
          // {a: 1};` becomes `({a: 1})`.
          return "(" + expression.getText() + ")";
        } else return expression.getText();
      }
    }
    return null;
  }

  @Override
  public boolean startInWriteAction() {
    // The rewrite edits the PSI tree, so it runs inside a write action.
    return true;
  }

  @Override
  public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
    // The inspection path and the intention path through invoke both end in applyImpl.
    applyImpl(project);
  }
}
