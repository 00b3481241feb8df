/*
 * Declares the element types of expression-language trees and maps each AST node to its PSI
 * implementation. Every type except the file type is an instance of this class bound to
 * ELLanguage. createElement compares the node's type by identity against each constant in turn and
 * builds the matching implementation, so a new kind of element needs both a constant here and a
 * branch in createElement.
 */
package com.intellij.psi.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.impl.source.jsp.el.impl.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;

/**
 * The element types of the expression language's trees, and the elements made for them.
 */
public class ELElementType extends IElementType {
  /**
   * The file type is an IFileElementType rather than an ELElementType, and createElement has no
   * branch for it, so passing a file node there throws.
   */
  public static final IFileElementType EL_FILE = new IFileElementType("EL_FILE", ELLanguage.INSTANCE);
  /**
   * Each constant is one shared instance; createElement relies on that, since it matches types
   * with == and not by debug name.
   */
  public static final IElementType JSP_EL_HOLDER = new ELElementType("JSP_EL_HOLDER");
  public static final IElementType JSP_EL_LITERAL = new ELElementType("JSP_EL_LITERAL");
  public static final IElementType JSP_EL_VARIABLE = new ELElementType("JSP_EL_VARIABLE");
  public static final IElementType JSP_EL_SELECT_EXPRESSION = new ELElementType("JSP_EL_SELECT_EXPRESSION");
  public static final IElementType JSP_EL_SLICE_EXPRESSION = new ELElementType("JSP_EL_SLICE_EXPRESSION");
  public static final IElementType JSP_EL_BINARY_EXPRESSION = new ELElementType("JSP_EL_BINARY_EXPRESSION");
  public static final IElementType JSP_EL_UNARY_EXPRESSION = new ELElementType("JSP_EL_UNARY_EXPRESSION");
  public static final IElementType JSP_EL_CONDITIONAL_EXPRESSION = new ELElementType("JSP_EL_CONDITIONAL_EXPRESSION");
  public static final IElementType JSP_EL_PARENTHESIZED_EXPRESSION = new ELElementType("JSP_EL_PARENTHESIZED_EXPRESSION");
  public static final IElementType JSP_EL_FUNCTION_CALL = new ELElementType("JSP_EL_FUNCTION_CALL");
  public static final IElementType JSP_EL_METHOD_CALL = new ELElementType("JSP_EL_METHOD_CALL");
  public static final IElementType JSP_EL_PARAMETER_LIST = new ELElementType("JSP_EL_PARAMETER_LIST");
  public static final IElementType JSP_EL_LAMBDA_EXPRESSION = new ELElementType("JSP_EL_LAMBDA_EXPRESSION");
  public static final IElementType JSP_EL_LAMBDA_PARAMETERS = new ELElementType("JSP_EL_LAMBDA_PARAMETERS");
  public static final IElementType JSP_EL_LIST_CONSTRUCTION = new ELElementType("JSP_EL_LIST_CONSTRUCTION");
  public static final IElementType JSP_EL_SET_CONSTRUCTION = new ELElementType("JSP_EL_SET_CONSTRUCTION");
  public static final IElementType JSP_EL_MAP_CONSTRUCTION = new ELElementType("JSP_EL_MAP_CONSTRUCTION");

  /**
   * Binds every type made here to ELLanguage.INSTANCE; the debug name only labels the type.
   */
  public ELElementType(@NotNull String debugName) {
    super(debugName, ELLanguage.INSTANCE);
  }

  /**
   * Only the types listed below are accepted. A second ELElementType created with an equal debug
   * name would not be matched, because the checks compare references.
   */
  @NotNull
  public static PsiElement createElement(@NotNull ASTNode node) {
    final IElementType type = node.getElementType();
    // The order of the checks does not matter, as each node has exactly one type and each branch
    // tests a single constant.
    if (type == JSP_EL_HOLDER) return new ELExpressionHolderImpl(node);
    if (type == JSP_EL_LITERAL) return new ELLiteralExpressionImpl(node);
    // Variable nodes get ELVariableImpl, the element that supplies a reference to what the name
    // denotes.
    if (type == JSP_EL_VARIABLE) return new ELVariableImpl(node);
    if (type == JSP_EL_SELECT_EXPRESSION) return new ELSelectExpressionImpl(node);
    if (type == JSP_EL_SLICE_EXPRESSION) return new ELSliceExpressionImpl(node);
    if (type == JSP_EL_BINARY_EXPRESSION) return new ELBinaryExpressionImpl(node);
    if (type == JSP_EL_UNARY_EXPRESSION) return new ELUnaryExpressionImpl(node);
    if (type == JSP_EL_CONDITIONAL_EXPRESSION) return new ELConditionalExpressionImpl(node);
    if (type == JSP_EL_PARENTHESIZED_EXPRESSION) return new ELParenthesizedExpressionImpl(node);
    // Function calls and method calls are distinct types with separate implementations; each has
    // its own branch.
    if (type == JSP_EL_FUNCTION_CALL) return new ELFunctionCallExpressionImpl(node);
    if (type == JSP_EL_METHOD_CALL) return new ELMethodCallExpressionImpl(node);
    // Parameter lists and lambda parameter lists are elements of their own, not expressions built
    // inline by their parents.
    if (type == JSP_EL_PARAMETER_LIST) return new ELParameterListImpl(node);
    if (type == JSP_EL_LAMBDA_EXPRESSION) return new ELLambdaExpressionImpl(node);
    if (type == JSP_EL_LAMBDA_PARAMETERS) return new ELLambdaParametersImpl(node);
    if (type == JSP_EL_LIST_CONSTRUCTION) return new ELListConstructionExpressionImpl(node);
    // Set construction maps to ELSetConstructionExpressionImpl, which reports its type class
    // through ELParserUtil.
    if (type == JSP_EL_SET_CONSTRUCTION) return new ELSetConstructionExpressionImpl(node);
    if (type == JSP_EL_MAP_CONSTRUCTION) return new ELMapConstructionExpressionImpl(node);
    // Any type without a branch, including EL_FILE and types of other languages, ends here with an
    // exception naming the type. No null is ever returned, matching the @NotNull contract.
    throw new IllegalArgumentException("Not an expression language element: " + type);
  }
}
