/*
 * Static helpers for the EL syntax tree. They read parts of call, select, unary and lambda
 * expressions by position in the tree. They rename a variable by parsing a fresh "${name}"
 * fragment and replacing the old node. They give variables a use scope and construction
 * expressions a fixed Java type. push, pop and peek keep a single mode value in the PsiBuilder's
 * user data under KEY.
 */
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.source.jsp.el.impl.ELFunctionCallExpressionImpl;
import com.intellij.psi.impl.source.jsp.el.impl.ELLambdaExpressionImpl;
import com.intellij.psi.impl.source.jsp.el.impl.ELListConstructionExpressionImpl;
import com.intellij.psi.impl.source.jsp.el.impl.ELLiteralExpressionImpl;
import com.intellij.psi.impl.source.jsp.el.impl.ELMapConstructionExpressionImpl;
import com.intellij.psi.impl.source.jsp.el.impl.ELMethodCallExpressionImpl;
import com.intellij.psi.impl.source.jsp.el.impl.ELSetConstructionExpressionImpl;
import com.intellij.psi.impl.source.jsp.el.impl.ELVariableImpl;
import com.intellij.psi.jsp.el.ELCallExpression;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELLambdaExpression;
import com.intellij.psi.jsp.el.ELLambdaParameters;
import com.intellij.psi.jsp.el.ELMethodCallExpression;
import com.intellij.psi.jsp.el.ELParameterList;
import com.intellij.psi.jsp.el.ELSelectExpression;
import com.intellij.psi.jsp.el.ELTokenType;
import com.intellij.psi.jsp.el.ELUnaryExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ELParserUtil {
  public static final Key<Object> KEY = Key.create("inside conditional");
  /**
   * level is not used; the mode replaces whatever value KEY held before.
   */
  public static boolean push(PsiBuilder builder, int level, int mode) {
    builder.putUserData(KEY, mode);
    return true;
  }

  /**
   * This clears the slot outright, so it acts as a flag and not a stack: after two pushes, one pop
   * already makes peek return false.
   */
  public static boolean pop(PsiBuilder builder, int level) {
    builder.putUserData(KEY, null);
    return true;
  }

  /**
   * Reports only whether some mode is set; the mode argument is not compared with the stored
   * value.
   */
  public static boolean peek(PsiBuilder builder, int level, final int mode) {
    return builder.getUserData(KEY) != null;
  }

  @Nullable 
  public static ELVariable getField(ELSelectExpression selectExpression) {
    final List<? extends ELExpression> expressions = selectExpression.getELExpressionList();

    // The field is the second expression of the select; an incomplete select with fewer than two
    // parts yields null.
    if (expressions.size() < 2) return null;

    final ELExpression field = expressions.get(1);
    return field instanceof ELVariable? (ELVariable)field : null;
  }

  public static ELExpression[] getParameters(final ELParameterList parameterList) {
    final List<ELExpression> expressions = parameterList.getELExpressionList();
    return expressions.toArray(new ELExpression[expressions.size()]);
  }

  public static String getFunctionName(ELCallExpression call) {
    final ELVariable method = call.getMethod();
    return method == null ? null : method.getText();
  }

  public static ELParameterList getParameterList(ELFunctionCallExpressionImpl call) {
    return call.getELParameterList();
  }

  public static ELParameterList getParameterList(ELMethodCallExpressionImpl call) {
    return call.getELParameterList();
  }

  public static IElementType getOperationSign(final ELUnaryExpression expression) {
    final ASTNode[] children = expression.getNode().getChildren(ELTokenType.JSP_EL_UNARY_OPERATIONS);
    // Returns null unless exactly one unary operator token is a direct child of the expression.
    return children.length == 1 ? children[0].getElementType() : null;
  }

  /**
   * For obj.m() the qualifier is the select's from part (obj). For a bare m() the expression is
   * the method variable itself, so there is no qualifier.
   */
  public static ELExpression getQualifier(ELMethodCallExpression expression) {
    PsiElement el = expression.getELExpression();
    if (el instanceof ELSelectExpression) {
      return ((ELSelectExpression)el).getFrom();
    }
    if (el == expression.getMethod()) {
      return null;
    }
    return (ELExpression)el;
  }

  @Nullable
  public static ELVariable getMethod(ELMethodCallExpression expression) {
    // The method name is whatever sits directly before the argument list: either the field of a
    // select (obj.m) or a plain variable (m).
    PsiElement e = expression.getELParameterList().getPrevSibling();
    if (e instanceof ELSelectExpression) {
      return ((ELSelectExpression)e).getField();
    }
    if (e instanceof ELVariable) {
      return (ELVariable)e;
    }
    return null;
  }

  public static List<ELVariable> getVariables(final ELLambdaExpressionImpl lambdaExpression) {
    final PsiElement firstChild = lambdaExpression.getFirstChild();
    // A lambda's first child is either a parameter group or a single variable, as in x -> ...; the
    // single case is wrapped in a one-element list.
    if (firstChild instanceof ELLambdaParameters) {
      return ((ELLambdaParameters)firstChild).getELVariableList();
    }
    else {
      return Collections.singletonList((ELVariable)firstChild);
    }
  }

  public static PsiNamedElement setName(ELVariableImpl variable, String name) throws IncorrectOperationException {
    final ELVariable newVar = createVariable(name, variable.getProject());
    // A name that does not parse as a lone variable makes createVariable return null, which is
    // turned into IncorrectOperationException here.
    if (newVar == null) throw new IncorrectOperationException("Cannot create variable with name '" + name + "'");
    return (PsiNamedElement)variable.replace(newVar);
  }

  public static String getName(ELVariableImpl variable) {
    return variable.getText();
  }

  @Nullable
  public static ELVariable createVariable(final String name, Project project) {
    // parse "${name}" and take the variable out of the resulting expression
    final PsiFile file = PsiFileFactory.getInstance(project).createFileFromText(ELLanguage.INSTANCE, "${" + name + "}");
    // Example: name "foo" is parsed as "${foo}", and the first child of the file's first element
    // is the variable foo. Anything else makes the method return null.
    final PsiElement first = file.getFirstChild().getChildren()[0];
    final ELVariable newVar = first instanceof ELVariable ? (ELVariable)first : null;
    return newVar;
  }

  @NotNull
  public static SearchScope getUseScope(ELVariableImpl variable) {
    final ELLambdaExpression lambdaExpression = PsiTreeUtil.getParentOfType(variable, ELLambdaExpression.class);

    // A variable inside any lambda is searched only within the nearest enclosing lambda; outside
    // lambdas the whole containing file is searched.
    final LocalSearchScope scope = new LocalSearchScope(
      lambdaExpression == null ? variable.getContainingFile() : lambdaExpression);
    return scope;
  }

  /**
   * Each construction kind maps to a fixed Java type regardless of its contents: list to List, map
   * to Map, set to Set.
   */
  public static Class getTypeClass(ELListConstructionExpressionImpl expression) {
    return List.class;
  }

  /**
   * Literals are typed as String here whatever their text.
   */
  public static Class getTypeClass(ELLiteralExpressionImpl expression) {
    return String.class;
  }

  public static Class getTypeClass(ELMapConstructionExpressionImpl expression) {
    return Map.class;
  }

  public static Class getTypeClass(ELSetConstructionExpressionImpl expression) {
    return Set.class;
  }
}
