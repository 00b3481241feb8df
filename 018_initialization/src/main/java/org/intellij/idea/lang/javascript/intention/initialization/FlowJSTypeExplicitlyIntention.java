/*
 * Adds an explicit Flow type annotation to a function parameter, a function's return value or a
 * variable. The type comes from the Flow server service for the file, or in unit tests from text
 * in the file itself. findMatchingElement and isAvailable decide where the action applies.
 * processIntention picks one of three edits from the element and its parent, and changes nothing
 * unless checkType accepts the type string from getTypeOfFunctions. Colon and type nodes are
 * copied from a throwaway 'var a: T' statement parsed in the Flow dialect.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.flow.FlowJSAnnotation;
import com.intellij.lang.javascript.flow.FlowJSServerService;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.lang.javascript.psi.JSElementFactory;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSTypeExplicitlyIntention extends JSIntention {

  private static final JSElementPredicate PREDICATE = new FlowJSVariablePredicate();

  @Nullable
  @Override
  protected PsiElement findMatchingElement(@Nullable final PsiElement element) {
    // When the element sits in a parameter list right after a parameter, the parameter itself
    // becomes the target instead of whatever the superclass lookup would find.
    if (element != null && element.getParent() instanceof JSParameterList && element.getPrevSibling() instanceof JSParameter) {
      return element.getPrevSibling();
    } else {
      return super.findMatchingElement(element);
    }
  }

  public boolean isAvailable(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) {

    // The file must be recognised as Flow-annotated, and the element or its parent must be in the
    // Flow dialect; only then is the shared predicate consulted.
    if ((!FlowJSAnnotation.isFlowAnnotation(element.getContainingFile())) ||
        (element.getLanguage() != JavaScriptSupportLoader.FLOW_JS &&
         element.getParent().getLanguage() != JavaScriptSupportLoader.FLOW_JS)) {
      return false;
    }

    return PREDICATE.satisfiedBy(element);
  }

  private ASTNode getStatementWithType(@NotNull final Project project, @NotNull final String newTypeDeclaration) {
    // The name 'a' only gives the parser a complete declaration; callers take their nodes from the
    // last child node of the result, the parsed variable.
    return JSChangeUtil.createStatementFromText(project, "var a: " + newTypeDeclaration, JavaScriptSupportLoader.FLOW_JS);
  }

  @NotNull
  private PsiElement getColonPsiElement(@NotNull final Project project, @NotNull final String newTypeDeclaration) {
    return getStatementWithType(project, newTypeDeclaration).getLastChildNode().findChildByType(JSTokenTypes.COLON).getPsi();
  }

  @NotNull
  private PsiElement getParameterTypePsiElement(@NotNull final Project project, @NotNull final String newTypeDeclaration) {
    // Relies on the type being the last child node of the variable parsed from 'var a: T', which
    // has no initializer after the type. Each call parses a new statement, so the colon and the
    // type come from separate copies.
    return getStatementWithType(project, newTypeDeclaration).getLastChildNode().getLastChildNode().getPsi();
  }

  protected void processIntention(@NotNull final PsiElement element) throws IncorrectOperationException {
    if (element instanceof JSParameter) {
      final PsiFile containingFile = element.getContainingFile();
      if (element.getParent() instanceof JSParameterList) {
        String newTypeDeclaration = getTypeOfFunctions(element);
        if (!checkType(newTypeDeclaration)) {
          return;
        }
        // Both inserts go right after the parameter's first child, so the type is added first and
        // the colon then lands in front of it, giving x: number. Swapping the two calls would put
        // the type before the colon.
        element.addAfter(getParameterTypePsiElement(containingFile.getProject(), newTypeDeclaration), element.getFirstChild());
        element.addAfter(getColonPsiElement(containingFile.getProject(), newTypeDeclaration), element.getFirstChild());
      }
    } else {
      if (element.getParent() instanceof JSFunctionExpression || element.getParent() instanceof JSFunction) {
        JSFunction expression;
        if (element.getParent() instanceof JSFunctionExpression) {
          expression = (JSFunctionExpression) element.getParent();
        } else {
          expression = (JSFunction) element.getParent();
        }
        final PsiFile containingFile = expression.getContainingFile();
        // The element's type is a whole function type, such as (x: number) => string;
        // getFunctionType keeps only the part after the parameter list, here ' string', which
        // becomes the return annotation.
        String newTypeDeclaration = getFunctionType(getTypeOfFunctions(element));
        JSParameterList parameterList = expression.getParameterList();
        if (!checkType(newTypeDeclaration) || parameterList == null) {
          return;
        }
        // The same ordering as for parameters applies: type first, then the colon, both after the
        // parameter list, so the result reads (x): string.
        expression.addAfter(getParameterTypePsiElement(containingFile.getProject(), newTypeDeclaration), parameterList);
        expression.addAfter(getColonPsiElement(containingFile.getProject(), newTypeDeclaration), parameterList);

      } else {
        if (!(element.getParent() instanceof JSVariable)) {
          return;
        }
        final JSVariable variable = (JSVariable) element.getParent();
        final PsiFile containingFile = variable.getContainingFile();
        // In this branch the type is requested for the variable, not for the element under the
        // caret.
        String newTypeDeclaration = getTypeOfFunctions(element.getParent());
        if (!checkType(newTypeDeclaration)) {
          return;
        }
        // The declaration is rebuilt as text and parsed as Flow, then the parsed variable replaces
        // the old one. For example, name x, type number and initializer 5 give 'var x:number=5'.
        // Reformatting the replacement restores normal spacing.
        StringBuilder declarationBuffer = new StringBuilder();
        declarationBuffer.append("var ");
        declarationBuffer.append(variable.getName());
        declarationBuffer.append(":");
        declarationBuffer.append(newTypeDeclaration);
        final JSExpression initializer = variable.getInitializer();
        if (initializer != null) {
          declarationBuffer.append("=");
          declarationBuffer.append(initializer.getText());
        }
        final ASTNode newVariableStatement =
            JSChangeUtil.createStatementFromText(containingFile.getProject(), declarationBuffer.toString(), JavaScriptSupportLoader.FLOW_JS);
        if (newVariableStatement == null) {
          return;
        }
        PsiElement psiElement = newVariableStatement.getPsi();
        JSVariable variableChild = PsiTreeUtil.getChildOfType(psiElement, JSVariable.class);
        if (variableChild == null) {
          return;
        }
        final PsiElement replaced = variable.replace(variableChild);
        JSElementFactory.reformat(replaced);
      }
    }
  }

  private boolean checkType(@NotNull final String type) {
    // An empty string means no type was obtained; '(unknown)' is also refused, so in both cases
    // the caller leaves the code unchanged.
    return !type.isEmpty() && !type.equals("(unknown)");
  }

  @NotNull
  private String getTypeOfFunctions(final PsiElement element) {
    if (ApplicationManager.getApplication().isUnitTestMode() && element.getContainingFile() != null) {
      final PsiElement[] children = element.getContainingFile().getChildren();
      // in unit tests the expected type is taken from the third child of the file, minus its first two characters
      String s = children[2].getText().substring(2);
      return s;
    } else {
      PsiFile containingFile = element.getContainingFile();
      FlowJSServerService service = FlowJSServerService.getService(containingFile.getProject());
      final VirtualFile virtualFile = containingFile.getVirtualFile();
      // Without a Flow config for this file no query is made and the empty string is returned.
      // Unsaved files are saved first so the type is computed from the current text.
      final FlowJSConfig config = service.getConfig(virtualFile);
      if (config != null) {
        service.saveSyncAllUnsavedFiles();
        Document document = element.getContainingFile().getViewProvider().getDocument();
        if (document != null) {
          return service.getTypeOfElement(element, virtualFile, document, config);
        }
      }
    }
    return "";
  }

  @NotNull
  private String getFunctionType(final String serverType) {
    // Splitting on '=>' also cuts arrows inside parameter types, so the pieces are scanned with a
    // running bracket count. The first piece that brings the count back to zero ends the parameter
    // list, and the rest is rejoined with '=>'. Example: '(f: (a: number) => void) => string'
    // splits into '(f: (a: number) ', ' void) ' and ' string'; the counts go 1 then 0, so '
    // string' is returned. A balanced type with no arrow yields an empty string, as does one that
    // never balances.
    String[] array = serverType.split("=>");
    int numberOfOpenBracket = 0;
    StringBuilder functionType = new StringBuilder();
    for (int i = 0; i < array.length; i++) {
      numberOfOpenBracket = isCorrectBracketString(array[i], numberOfOpenBracket);
      if (numberOfOpenBracket == 0) {
        for (int j = i + 1; j < array.length; j++) {
          functionType.append(array[j]);
          if (j + 1 != array.length) {
            functionType.append("=>");
          }
        }
        return functionType.toString();
      }
    }
    return "";
  }

  /**
   * Returns the given depth adjusted by this piece: plus one for each (, [ or {, minus one for
   * each ), ] or }, without matching bracket kinds.
   */
  private int isCorrectBracketString(@NotNull final String string, int numberOfOpenBracketsBefore) {
    for (int i = 0; i < string.length(); i++) {
      char letter = string.charAt(i);
      if (letter == '(' || letter == '[' || letter == '{') {
        numberOfOpenBracketsBefore++;
      }
      if (letter == ')' || letter == ']' || letter == '}') {
        numberOfOpenBracketsBefore--;
      }
    }
    return numberOfOpenBracketsBefore;
  }

  @NotNull
  protected JSElementPredicate getElementPredicate() {
    return PREDICATE;
  }
}
